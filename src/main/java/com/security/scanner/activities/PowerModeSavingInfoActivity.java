/*
 * Presents the power-saving mode offer. From four time strings in the launching intent it works
 * out how much longer the battery should last, shows that gain, and adds four text rows one per
 * second. Tapping either the round icon or the apply button stores mode "1" in the "was"
 * preferences and replaces this screen with PowerModeSavingApplyActivity. A medium-rectangle
 * banner is loaded into layout_ads, and the toolbar's up arrow closes the screen.
 */
package com.security.scanner.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class PowerModeSavingInfoActivity extends AppCompatActivity {
    /**
     * Gain of saving mode over normal mode, set once in onCreate from the intent extras or the 3 h
     * 5 m fallback.
     */
    int extendedHours;
    int extendedMinutes;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backing list for the adapter; created in onCreate before the adapter and grown only by
     * addScanItem.
     */
    List<TextItem> items;
    PowerItemAdapter adapter;

    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.tv_added_time)
    TextView extendedtime;
    @BindView(R.id.tv_description)
    TextView extendedtimedetail;

    @BindView(R.id.btn_apply)
    Button bApply;
    @BindView(R.id.bg_battery_apply)
    AppCompatImageView btnApply;

    /**
     * Both point at the "was" preferences file and are set in onCreate, before any click can reach
     * switchToApplyMode.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;


    private void loadBannerAd() {
        new AdBannerLoader(this,
                "PowerSaving-Info",
                getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE,
                "power",
                AdConfig.get(),
                "PowerSavingModeInfo_Banner",
                banner -> addBannerView(banner));
    }

    private void addBannerView(AdView banner) {
        if (banner == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_ads.addView(banner, params);
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Both click paths lead to the same switch; the view argument is not used.
     */
    private void onIconApplyClick(Context context, View view) {
        switchToApplyMode(context);
    }

    private void onButtonApplyClick(Context context, View view) {
        switchToApplyMode(context);
    }

    /**
     * commit writes synchronously, so the mode is stored before the next screen starts; finish
     * removes this screen so back does not return to it.
     */
    private void switchToApplyMode(Context context) {
        editor.putString("mode", "1");
        editor.commit();
        Intent intent = new Intent(context, PowerModeSavingApplyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The index must equal the new item's position, which is the list size before the add; the
     * four delayed posts pass 0 to 3 in the order they fire.
     */
    public void addScanItem(String desc, int index) {
        TextItem item = new TextItem();
        item.setText(desc);
        items.add(item);
        adapter.notifyItemInserted(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // A missing bundle or key is only hit inside the try below, where it falls back to default
        // values.
        Bundle bundle = this.getIntent().getExtras();
        setContentView(R.layout.power_mode_saving_info);
        prefs = this.getSharedPreferences("was", Context.MODE_PRIVATE);
        editor = prefs.edit();
        ButterKnife.bind(this);
        // API 24 and above get one drawable for the round button, older versions another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btnApply.setImageResource(R.drawable.btn_circle_saving_mode);
        } else {
            btnApply.setImageResource(R.drawable.btn_circle_saving_mode_old_api);
        }
        loadBannerAd();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {
            // Non-digits are removed before parsing, so "12 h" reads as 12. Hours and minutes are
            // subtracted separately as saving minus normal; for example, hour "12 h" and
            // hournormal "9 h" give 3.
            extendedHours = Integer.parseInt(bundle.getString("hour").replaceAll("[^0-9]", "")) - Integer.parseInt(bundle.getString("hournormal").replaceAll("[^0-9]", ""));
            extendedMinutes = Integer.parseInt(bundle.getString("minutes").replaceAll("[^0-9]", "")) - Integer.parseInt(bundle.getString("minutesnormal").replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            extendedHours = 3;
            extendedMinutes = 5;
        }
        // Fewer saving minutes than normal ones borrow an hour: 12 h 10 m against 9 h 40 m gives
        // 2 h 30 m.
        if (extendedMinutes < 0) {
            extendedHours--;
            extendedMinutes += 60;
        }
        // A zero gain is also replaced by 3 h 5 m, so a zero-zero result is not shown.
        if (extendedHours == 0 && extendedMinutes == 0) {
            extendedHours = 3;
            extendedMinutes = 5;
        }

        // The short label prints hours as computed and minutes as an absolute value; the
        // description uses absolute values for both.
        extendedtime.setText("(+" + extendedHours + " h " + Math.abs(extendedMinutes) + " m" + ")");
        extendedtimedetail.setText(getString(R.string.extended_battery_up_to) + " " + Math.abs(extendedHours) + "h " + Math.abs(extendedMinutes) + "m");
        items = new ArrayList<>();
        btnApply.setOnClickListener(view -> onIconApplyClick(this, view));
        bApply.setOnClickListener(view -> onButtonApplyClick(this, view));

        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.getItemAnimator().setAddDuration(200);
        adapter = new PowerItemAdapter(items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Replaces the SlideInLeftAnimator set a few lines above.
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        recyclerView.computeHorizontalScrollExtent();
        recyclerView.setAdapter(adapter);

        // The list is still empty at this point; rows arrive through the delayed posts below.
        adapter.notifyDataSetChanged();
        // A Handler made in onCreate posts to the main thread, so addScanItem updates the adapter
        // on the UI thread; rows appear at 1, 2, 3 and 4 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner1), 0);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner2), 1);
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner3), 2);
            }
        }, 3000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner4), 3);
            }
        }, 4000);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home ID is the up arrow enabled in onCreate; it only closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
