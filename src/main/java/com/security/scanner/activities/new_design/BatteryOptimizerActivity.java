/*
 * Shows the battery level, estimated run times for three power modes and the active mode, and lets
 * the user switch mode. A battery-changed receiver, live between onResume and onStop, maps each
 * level to fixed estimates, picks the one for the mode stored in PowerPreferences, and refreshes
 * the texts and button highlight. Mode buttons pass codes 1 to 3 to tryApplyPowerSettings, which
 * either applies the mode or requests the write-settings permission with the code as request code,
 * so both permission callbacks can hand it back to applyPowerMode. Stored modes run from 0 to 2,
 * one below the button codes.
 */
package com.security.scanner.activities.new_design;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.activities.PowerModeExtremeApplyActivity;
import com.security.scanner.activities.PowerModeNormalApplyActivity;
import com.security.scanner.activities.PowerModeSavingApplyActivity;
import com.security.scanner.misc.PowerPreferences;
import com.security.scanner.misc.ToastHelper;

import lib.core.base.home.feature.data.EventTracker;

import org.smartsdk.ads.AdBannerLoader;

public class BatteryOptimizerActivity extends AppCompatActivity {
    /**
     * Estimates kept as display strings and rewritten by each battery broadcast; the remaining
     * pair copies whichever mode pair matches the stored mode. All start null until the first
     * broadcast fills them.
     */
    String ultraHours;
    String ultraMinutes;
    String remainingHours;
    String remainingMinutes;
    String normalHours;
    String normalMinutes;
    String extremeHours;
    String extremeMinutes;

    /**
     * Kept in a field so the OK listener, built before create(), can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog permissionDialog;
    /**
     * Source of the stored mode (0 normal, 1 ultra, 2 extreme); created in onCreate, before
     * onResume registers the receiver that reads it.
     */
    protected PowerPreferences powerHelper;

    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_battery_percentage)
    TextView tvBatteryPercentage;

    @BindView(R.id.tv_battery_remaining)
    TextView tvBatteryRemaining;

    @BindView(R.id.tv_normal_status)
    TextView tvNormalStatus;

    @BindView(R.id.tv_ultra_status)
    TextView tvUltraStatus;

    @BindView(R.id.tv_extreme_status)
    TextView tvExtremeStatus;

    @BindView(R.id.iv_normal_check_indicator)
    ImageView indicatorNormal;
    @BindView(R.id.bg_normal_check_indicator)
    ImageView bgIndicatorNormal;

    @BindView(R.id.iv_ultra_check_indicator)
    ImageView indicatorUltra;
    @BindView(R.id.bg_ultra_check_indicator)
    ImageView bgIndicatorUltra;


    @BindView(R.id.iv_extreme_check_indicator)
    ImageView indicatorExtreme;
    @BindView(R.id.bg_extreme_check_indicator)
    ImageView bgIndicatorExtreme;

    @BindView(R.id.btn_ultra_mode)
    View btnUltra;

    @BindView(R.id.btn_normal_mode)
    View btnNormal;

    @BindView(R.id.btn_extreme_mode)
    View btnExtreme;

    /**
     * Runs on the main thread for each battery-changed broadcast, since it is registered without a
     * handler.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0, which lands in the lowest band.
            int level = intent.getIntExtra("level", 0);
            // Read on every broadcast, so a mode changed elsewhere shows once the next broadcast
            // arrives.
            final int currentMode = powerHelper.getMode();

            tvBatteryPercentage.setText(level + "%");
            // The bands are contiguous, so at most one matches: up to 5, then up to 10, 15, 25,
            // 35, 50, 65, 75, 85 and 100. For level 42 the 36–50 band gives normal 5h 20m, ultra
            // 9h 25m and extreme 22h 0m. A level above 100 matches no band, and the fields keep
            // the previous broadcast's values.
            if (level <= 5) {
                normalHours = "0";
                normalMinutes = "15";

                ultraHours = "2";
                ultraMinutes = "25";


                extremeHours = "3";
                extremeMinutes = "55";


            }
            if (level > 5 && level <= 10) {
                normalHours = "0";
                normalMinutes = "30";

                ultraHours = "3";
                ultraMinutes = "5";


                extremeHours = "6";
                extremeMinutes = "0";


            }
            if (level > 10 && level <= 15) {
                normalHours = "0";
                normalMinutes = "45";

                ultraHours = "3";
                ultraMinutes = "50";


                extremeHours = "8";
                extremeMinutes = "25";
            }

            if (level > 15 && level <= 25) {
                normalHours = "1";
                normalMinutes = "30";

                ultraHours = "4";
                ultraMinutes = "45";


                extremeHours = "12";
                extremeMinutes = "55";

            }

            if (level > 25 && level <= 35) {
                normalHours = "2";
                normalMinutes = "20";

                ultraHours = "6";
                ultraMinutes = "2";


                extremeHours = "19";
                extremeMinutes = "2";


            }

            if (level > 35 && level <= 50) {
                normalHours = "5";
                normalMinutes = "20";

                ultraHours = "9";
                ultraMinutes = "25";


                extremeHours = "22";
                extremeMinutes = "0";


            }
            if (level > 50 && level <= 65) {
                normalHours = "7";
                normalMinutes = "30";

                ultraHours = "11";
                ultraMinutes = "1";


                extremeHours = "28";
                extremeMinutes = "15";

            }
            if (level > 65 && level <= 75) {
                normalHours = "9";
                normalMinutes = "10";

                ultraHours = "14";
                ultraMinutes = "25";


                extremeHours = "30";
                extremeMinutes = "55";


            }


            if (level > 75 && level <= 85) {
                normalHours = "14";
                normalMinutes = "15";

                ultraHours = "17";
                ultraMinutes = "10";


                extremeHours = "38";
                extremeMinutes = "5";


            }
            if (level > 85 && level <= 100) {
                normalHours = "20";
                normalMinutes = "45";

                ultraHours = "30";
                ultraMinutes = "0";


                extremeHours = "60";
                extremeMinutes = "55";


            }


            // stored mode: 0 normal, 1 ultra, 2 extreme
            switch (currentMode) {
                // Copies the pair for the stored mode; a stored value outside 0 to 2 leaves the
                // remaining pair as it was. With mode 1 and level 42, the remaining text becomes
                // 9h 25m.
                case 0:
                    remainingHours = "" + normalHours;
                    remainingMinutes = normalMinutes + "";
                    break;

                case 1:
                    remainingHours = "" + ultraHours;
                    remainingMinutes = ultraMinutes + "";
                    break;

                case 2:
                    remainingHours = "" + extremeHours;
                    remainingMinutes = extremeMinutes + "";
                    break;

            }

            // Minutes are not zero-padded, so the ultra estimate for levels 6–10 reads "3h 5m".
            tvBatteryRemaining.setText(remainingHours + "h " + remainingMinutes + "m");
            tvNormalStatus.setText(normalHours + "h " + normalMinutes + "m");
            tvUltraStatus.setText(ultraHours + "h " + ultraMinutes + "m");
            tvExtremeStatus.setText(extremeHours + "h " + extremeMinutes + "m");
            // Highlights the stored mode after the texts are set.
            updateModeButtons(currentMode);
        }
    };

    /**
     * Requests a medium-rectangle banner with a transparent background colour; the loader hands
     * its AdView to the callback, which places it in layout_ads.
     */
    private void initBannerAd() {
        new AdBannerLoader(this,
                "Essentials-Battery",
                getResources().getColor(R.color.transparent),
                AdSize.MEDIUM_RECTANGLE,
                "power",
                EventTracker.AdConfig.getInstance(),
                "BatteryOptimizer_Banner", adView -> {
            addAdToLayout(adView);
        });
    }

    /**
     * Ignores a null ad. Otherwise it appends the ad after any children already in layout_ads at
     * its wrapped size and makes it visible, so each callback adds one more view.
     */
    private void addAdToLayout(AdView ad) {
        if (ad == null) {
            return;
        }
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_ads.addView(ad, adLayoutParams);
        ad.setVisibility(View.VISIBLE);
    }

    /**
     * On API 23 and up, writing system settings is a special access read through
     * Settings.System.canWrite; below that, the manifest permission check decides. The button code
     * travels unchanged either to applyPowerMode or into the permission dialog.
     */
    private void tryApplyPowerSettings(int mode) {
        boolean permitted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permitted = Settings.System.canWrite(this);
            Log.d("Essentials-Battery", "tryApplyPowerSettings new permission model " + permitted);
        } else {
            permitted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED;
            Log.d("Essentials-Battery", "tryApplyPowerSettings old permission model "
                    + permitted);
        }
        if (permitted) {
            applyPowerMode(mode);
        } else {
            showPermissionDialog(mode);
        }
    }


    /**
     * Resets all three buttons to their plain backgrounds and hides every indicator first, so only
     * the stored mode's button ends up stroked with its check shown. An unknown mode leaves none
     * highlighted.
     */
    private void updateModeButtons(int currentMode) {


        btnNormal.setBackgroundResource(R.drawable.rounded_rectangle_green);
        btnUltra.setBackgroundResource(R.drawable.rounded_rectangle_blue_sky);
        btnExtreme.setBackgroundResource(R.drawable.rounded_rectangle_pink);
        indicatorNormal.setVisibility(View.GONE);
        bgIndicatorNormal.setVisibility(View.GONE);
        indicatorUltra.setVisibility(View.GONE);
        bgIndicatorUltra.setVisibility(View.GONE);
        indicatorExtreme.setVisibility(View.GONE);
        bgIndicatorExtreme.setVisibility(View.GONE);

        switch (currentMode) {
            case 0:
                btnNormal.setBackgroundResource(R.drawable.rounded_rectangle_green_with_stroke);
                indicatorNormal.setVisibility(View.VISIBLE);
                bgIndicatorNormal.setVisibility(View.VISIBLE);

                return;
            case 1:
                btnUltra.setBackgroundResource(R.drawable.rounded_rectangle_blue_sky_with_stroke);
                indicatorUltra.setVisibility(View.VISIBLE);
                bgIndicatorUltra.setVisibility(View.VISIBLE);

                return;
            case 2:
                btnExtreme.setBackgroundResource(R.drawable.rounded_rectangle_pink_with_stroke);

                indicatorExtreme.setVisibility(View.VISIBLE);
                bgIndicatorExtreme.setVisibility(View.VISIBLE);

                return;
            default:
                return;
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, which dismisses it after
     * starting the request. The mode code becomes the request code of either request, so the
     * result callback knows which mode to apply.
     */
    private void showPermissionDialog(final int mode) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.system_settings_permission);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the system screen where the user lets this package modify system
                    // settings; the outcome is checked again in onActivityResult.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, mode);
                } else {
                    ActivityCompat.requestPermissions(BatteryOptimizerActivity.this,
                            new String[]{Manifest.permission.WRITE_SETTINGS}, mode);
                }
                permissionDialog.dismiss();
            }
        });
        Log.d("Essentials-Battery", "Before show permissions dialog");
        permissionDialog = dialogBuilder.create();
        permissionDialog.show();
    }

    /**
     * Takes a button code and compares it with the stored mode, which is one lower. If that mode
     * is already active, it only shows a toast; otherwise it starts the activity that applies it.
     * For example, code 2 with stored mode 1 shows ultra_mode_applied, while code 2 with stored
     * mode 0 starts PowerModeSavingApplyActivity. Codes other than 1 to 3 do nothing, and the
     * stored mode is not written here.
     */
    public void applyPowerMode(int mode) {
        int currentMode = powerHelper.getMode();
        switch (mode) {
            case 1:
                if (currentMode != 0) {
                    Intent intent = new Intent(this, PowerModeNormalApplyActivity.class);
                    startActivity(intent);
                    return;
                }

                ToastHelper.showToastFromResource(getBaseContext(), R.string.normal_mode_applied, Toast.LENGTH_SHORT);
                return;
            case 2:
                if (currentMode != 1) {
                    Intent intent = new Intent(this, PowerModeSavingApplyActivity.class);
                    startActivity(intent);
                    return;
                }

                ToastHelper.showToastFromResource(getBaseContext(), R.string.ultra_mode_applied, Toast.LENGTH_SHORT);
                return;
            case 3:
                if (currentMode != 2) {
                    Intent intent = new Intent(this, PowerModeExtremeApplyActivity.class);
                    startActivity(intent);
                    return;
                }

                ToastHelper.showToastFromResource(getBaseContext(), R.string.extreme_mode_applied, Toast.LENGTH_SHORT);
                return;
            default:
                return;
        }
    }

    /**
     * The grant is read from canWrite rather than from resultCode. The request code is the mode
     * code given to startActivityForResult, whose only call here runs on API 23 and up, which the
     * NewApi suppression relies on.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Settings.System.canWrite(this)) {
            Log.d("Essentials-Battery", "onActivityResult granted");
            applyPowerMode(requestCode);
            return;
        }
        Log.d("Essentials-Battery", "onActivityResult denied");
    }

    /**
     * Returns to MainActivity3 rather than to the previous screen: CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance in the task and removes the activities above it, then this one
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * ButterKnife.bind must follow setContentView because the binding looks its views up in the
     * content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_optimizer);
        ButterKnife.bind(this);

        powerHelper = new PowerPreferences(this);

        initBannerAd();

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Button code 1 means normal mode, stored as 0.
     */
    @OnClick({R.id.btn_normal_mode})
    public void onNormalModeClicked() {
        this.tryApplyPowerSettings(1);
    }

    /**
     * Button code 2 means ultra mode, stored as 1.
     */
    @OnClick({R.id.btn_ultra_mode})
    public void onSavingModeClicked() {
        this.tryApplyPowerSettings(2);
    }

    @OnClick({R.id.btn_extreme_mode})
    public void onExtremeModeClicked() {
        // Button code 3 means extreme mode, stored as 2.
        this.tryApplyPowerSettings(3);
    }


    /**
     * The toolbar's up arrow takes the same route as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty result array comes from an interrupted request and is ignored. Only the first entry
     * is read because a single permission was requested, and the request code carries the mode
     * code back to applyPowerMode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Essentials-Battery", "onRequestPermissionsResult granted");
            applyPowerMode(requestCode);
            return;
        }
        Log.d("Essentials-Battery", "onRequestPermissionsResult denied");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The battery intent is sticky, so registering delivers the current level at once and the
        // screen fills as soon as it resumes.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch turns that into a log line.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
            Log.d("Essentials-Battery", "Failed Unregister receiver");
        }
    }
}
