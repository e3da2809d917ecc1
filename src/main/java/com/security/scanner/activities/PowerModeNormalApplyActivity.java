/*
 * Shows the result screen for switching to normal power mode. It binds its views, asks for a
 * medium-rectangle banner, then calls the inherited tryApplyPowerSettings. Its applyPowerSettings
 * override stores mode 0 and builds a two-series arc chart whose second series animates from 0 to
 * 100 over one second. While that series moves, the percentage label and four step rows are
 * updated, and when the animation ends an interstitial ad is requested. onAdEvent sends any ad
 * event to the inherited openBatteryOptimizer, and onDestroy releases the ad service that was
 * created during arc setup.
 */
package com.security.scanner.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.security.scanner.R;

import lib.core.base.home.feature.data.EventTracker.AdConfig;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

public class PowerModeNormalApplyActivity extends BasePowerActivity implements AdListener {
    /**
     * Container for the loaded banner; only addBannerView adds children to it.
     */
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.dynamicArcView2)
    DecoView arcView;

    /**
     * Four step labels, each paired with a marker view below; each pair is lit when the arc value
     * enters its band, starting at 10, 50, 75 and 90 percent.
     */
    @BindView(R.id.ist)
    TextView ist;
    @BindView(R.id.sec)
    TextView sec;
    @BindView(R.id.thi)
    TextView thir;
    @BindView(R.id.fou)
    TextView fou;
    @BindView(R.id.completion)
    TextView completion;
    @BindView(R.id.istpic)
    View istpic;
    @BindView(R.id.secpic)
    View secpic;
    @BindView(R.id.thipic)
    View thirpic;
    @BindView(R.id.foupic)
    View foupic;

    /**
     * Created in setupArcView rather than onCreate, so it stays null if the settings step never
     * builds the arc; onDestroy checks for that.
     */
    AdService adService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_mode_normal_apply);
        // Binding has to come before the banner request and the settings step, since addBannerView
        // and setupArcView read the bound fields.
        ButterKnife.bind(this);
        loadBannerAd();
        tryApplyPowerSettings();
    }


    private void loadBannerAd() {
        new AdBannerLoader(this,
                "Essentials-Power_Norm",
                getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE,
                "power",
                AdConfig.get(),
                "PowerNormalModeApply_Banner",
                banner -> addBannerView(banner));
    }

    private void addBannerView(AdView banner) {
        // A null banner leaves the container as it was.
        if (banner == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_ads.addView(banner, params);
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Base-class hook: writes mode 0 (the saving screen writes 1), then draws the arc.
     */
    @Override
    protected void applyPowerSettings() {
        // The stored mode is what the battery optimizer shows as current.
        powerState.setMode(0);
        setupArcView();
    }

    private void setupArcView() {
        adService = new AdService(this,true);
        Tracker.track(this,"PowerNormal");
        // First series: a full 0–100 ring already at 100, drawn wider than the second and hidden
        // at start.
        SeriesItem.Builder seriesItem1 = new SeriesItem.Builder(getResources().getColor(R.color.arc1));
        seriesItem1.setRange(0f, 100f, 100f);
        seriesItem1.setInitialVisibility(false);
        seriesItem1.setLineWidth(12f);
        arcView.addSeries(seriesItem1.build());

        // Second series starts at 0 and is the one the progress event animates; the index returned
        // by addSeries is kept so that event can target it.
        SeriesItem.Builder seriesItem2 = new SeriesItem.Builder(Color.parseColor("#43C8FF"));
        seriesItem2.setRange(0f, 100f, 0f);
        seriesItem2.setLineWidth(10f);
        SeriesItem seriesItem = seriesItem2.build();
        int series1Index = arcView.addSeries(seriesItem);

        seriesItem.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemDisplayProgress(float currentPosition) {

            }

            @Override
            public void onSeriesItemAnimationProgress(float currentFraction, float currentValue) {
                // The cast truncates, so a value of 62.7 shows "62%"; values below 10 light no
                // step.
                int percent = (int) currentValue;
                completion.setText(percent + "%");

                // Only the band that holds the current value is touched and nothing is ever reset,
                // so earlier steps stay lit as the value climbs; at 80, for example, the third
                // step is set while the first two stay lit from earlier frames.
                if (currentValue >= 10 && currentValue < 50) {
                    ist.setAlpha(1);
                    istpic.setBackgroundResource(R.drawable.power_item_green);
                } else if (currentValue >= 50 && currentValue < 75) {
                    sec.setAlpha(1);
                    secpic.setBackgroundResource(R.drawable.power_item_green);

                } else if (currentValue >= 75 && currentValue < 90) {
                    thir.setAlpha(1);
                    thirpic.setBackgroundResource(R.drawable.power_item_green);
                } else if (currentValue >= 90 && currentValue <= 100) {
                    fou.setAlpha(1);
                    foupic.setBackgroundResource(R.drawable.power_item_green);
                }
            }
        });

        // Show event with zero duration and zero delay, added before the progress event; its
        // listener does nothing.
        DecoEvent.Builder showEffectBuilder = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true);
        showEffectBuilder.setDuration(0L);
        showEffectBuilder.setDelay(0L);
        showEffectBuilder.setListener(new DecoEvent.ExecuteEventListener() {
                    @Override
                    public void onEventStart(DecoEvent event) {
                    }

                    @Override
                    public void onEventEnd(DecoEvent event) {
                    }
                });

        arcView.addEvent(showEffectBuilder.build());
        // Moves the series at series1Index to 100 over 1000 ms.
        DecoEvent.Builder progressEffectBuilder = new DecoEvent.Builder(100f);
        progressEffectBuilder.setIndex(series1Index);
        progressEffectBuilder.setDuration(1000L);
        progressEffectBuilder.setListener(new DecoEvent.ExecuteEventListener() {
                    @Override
                    public void onEventStart(DecoEvent event) {
                    }

                    @Override
                    public void onEventEnd(DecoEvent event) {
                        // The interstitial is requested only after the fill animation has ended,
                        // so it does not cover the progress.
                        adService.showInterstitial("power", AdConfig.get(), "PowerNormal_Interstitial");
                    }
                });
        arcView.addEvent(progressEffectBuilder.build());
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        openBatteryOptimizer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where setupArcView never ran.
        if (adService != null) {
            adService.destroy();
        }

    }
}
