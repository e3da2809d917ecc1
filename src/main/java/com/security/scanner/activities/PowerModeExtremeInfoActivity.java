/*
 * Screen that previews extreme power mode. onCreate works out extra battery time from four intent
 * extras and shows it in two text views. It requests a banner ad that is added to layout_ads when
 * it arrives. It then fills a list by adding one step item every second for six seconds, through
 * addCpuScanItem and the shared items list. Both the round apply image and the apply button open
 * PowerModeExtremeApplyActivity and close this screen.
 */
package com.security.scanner.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.security.scanner.R;
import com.security.scanner.model.TextItem;
import com.security.scanner.power.PowerItemAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import lib.core.base.home.feature.data.EventTracker.AdConfig;

import org.smartsdk.ads.AdBannerLoader;

public class PowerModeExtremeInfoActivity extends AppCompatActivity {
    @BindView(R.id.bg_battery_apply)
    AppCompatImageView btnApply;
    @BindView(R.id.tv_added_time)
    TextView extendedtime;
    @BindView(R.id.tv_description)
    TextView extendedtimedetail;
    /**
     * The adapter holds this same list instance. Items are appended here and then announced with
     * notifyItemInserted.
     */
    List<TextItem> items;
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    PowerItemAdapter adapter;
    @BindView(R.id.btn_apply)
    Button bApply;
    int extraHours;
    int extraMinutes;

    /**
     * The loader hands its result to addAdView through the callback.
     */
    private void showBannerAd() {
        new AdBannerLoader(this, "PowerExtreme-Info",
                getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE, "cooldown", AdConfig.getDefault(),
                "PowerExtremeModeInfo_Banner", adView -> addAdView(adView));
    }

    private void addAdView(AdView adView) {
        // A null result means no ad view is added and the container stays as it is.
        if (adView == null)
            return;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_ads.addView(adView, layoutParams);
        adView.setVisibility(View.VISIBLE);
    }

    private void onBatteryApplyClick(View root) {
        openApplyActivity();
    }

    private void onApplyButtonClick(View root) {
        openApplyActivity();
    }

    private void openApplyActivity() {
        startActivity(new Intent(this, PowerModeExtremeApplyActivity.class));
        // Finishing here means going back from the apply screen does not return to this screen.
        finish();
    }

    /**
     * The item is always appended at the end, but the change is announced at the given position.
     * The two agree only while calls come in index order, which the delays in onCreate give.
     */
    public void addCpuScanItem(String itemData, int position) {
        TextItem item = new TextItem();
        item.setText(itemData);
        items.add(item);
        adapter.notifyItemInserted(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // If the intent has no extras, b is null. The getString calls below then throw a
        // NullPointerException, which the catch turns into the default 4 h 7 m.
        Bundle b = getIntent().getExtras();
        setContentView(R.layout.power_mode_extreme_info);
        ButterKnife.bind(this);

        // Set apply button image according to API version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btnApply.setImageResource(R.drawable.btn_circle_extreme_mode);
        } else {
            btnApply.setImageResource(
                    R.drawable.btn_circle_extreme_mode_old_api);
        }

        // Show Banner Ads
        showBannerAd();

        // Show app-bar
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Non-digits are stripped before parsing, which also removes any minus sign. Fewer minutes
        // borrow an hour: hour "9h", hournormal "6h", minutes "20" and minutesnormal "45" give
        // "(+2 h 35 m)". A missing key or an empty digit string falls back to 4 h 7 m.
        try {
            extraHours =
                    Integer.parseInt(b.getString("hour").replaceAll("[^0-9]", "")) - Integer.parseInt(
                            b.getString("hournormal").replaceAll("[^0-9]", ""));
            extraMinutes =
                    Integer.parseInt(b.getString("minutes").replaceAll("[^0-9]", "")) - Integer.parseInt(
                            b.getString("minutesnormal").replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            extraHours = 4;
            extraMinutes = 7;
        }
        if (extraMinutes < 0) {
            extraHours--;
            extraMinutes += 60;
        }
        // Equal normal and extended values, for example "6h"/"6h" and "20"/"20", give zero and are
        // replaced with the default rather than showing "+0 h 0 m".
        if (extraHours == 0 && extraMinutes == 0) {
            extraHours = 4;
            extraMinutes = 7;
        }
        // Only the detail line takes the absolute value of the hours. The header prints extraHours
        // as it is, and takes the absolute value of the minutes only.
        this.extendedtime.setText("(+" + extraHours + " h " + Math.abs(extraMinutes) + " m)");
        this.extendedtimedetail.setText(getString(R.string.extended_battery_up_to) + " " + Math.abs(
                extraHours) + "h " + Math.abs(extraMinutes) + "m");

        btnApply.setOnClickListener(root -> onBatteryApplyClick(root));
        bApply.setOnClickListener(root -> onApplyButtonClick(root));

        items = new ArrayList<>();
        // This looks up the same id that ButterKnife already bound.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.getItemAnimator().setAddDuration(200);
        adapter = new PowerItemAdapter(items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLayoutManager);
        // This animator replaces the SlideInLeftAnimator set above and is the one in effect when
        // items are added.
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        recyclerView.computeHorizontalScrollExtent();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The six posts run on the main looper at 1000 ms steps up to 6000 ms. Item positions 0 to
        // 5 therefore arrive in the same order as the list grows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner1u), 0);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner2), 1);
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner3), 2);
            }
        }, 3000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner5), 3);
            }
        }, 4000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner6), 4);
            }
        }, 5000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addCpuScanItem(getString(R.string.cpu_scanner4), 5);
            }
        }, 6000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only the toolbar's up arrow is handled here, by closing the screen. Other items go to
        // the default handling.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
