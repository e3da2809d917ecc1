package com.security.scanner.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.i;
import com.hookedonplay.decoviewlib.DecoView;
import com.security.scanner.R;

import lib.common.ads.config.settings.util.core.AdConfig;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

/**
 * Screen shown once normal mode is chosen. It fills an arc and lights four rows as the value
 * passes 10, 50, 75 and 90. It matches PowerModeSavingApplyActivity except for the layout and the
 * ad and tracking labels.
 */
public class PowerModeNormalApplyActivity extends BasePowerActivity implements AdListener {
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    @BindView(R.id.dynamicArcView2)
    DecoView arcView;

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
     * Assigned only in setupArcView, so it stays null if the arc was never set up. onDestroy
     * checks for that.
     */
    AdService adService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated ids in
        // it.
        setContentView(R.layout.power_mode_normal_apply);
        ButterKnife.bind(this);
        // Runs after binding because the banner callback adds its view to layout_ads.
        loadBannerAd();
        // Kept after binding because applyPowerSettings below reads arcView and the row views.
        tryApplyPowerSettings();
    }


    private void loadBannerAd() {
        new AdBannerLoader(this,
                "Essentials-Power_Norm",
                getResources().getColor(R.color.colorPrimary),
                g_2.o,
                "power",
                AdConfig.get(),
                "PowerNormalModeApply_Banner",
                banner -> addBannerView(banner));
    }

    /**
     * A null banner is ignored and layout_ads stays empty. Otherwise the banner spans the full
     * width at its own height.
     */
    private void addBannerView(i banner) {
        if (banner == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout_ads.addView(banner, params);
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyPowerSettings() {
        setupArcView();
    }

    private void setupArcView() {
        adService = new AdService(this,true);
        // The "PowerNormal" label tells this screen apart from the saving screen in tracking.
        Tracker.track(this,"PowerNormal");
        // Backing series. Its index is not kept because no effect below targets it.
        com.hookedonplay.decoviewlib.b.i.b seriesItem1 = new com.hookedonplay.decoviewlib.b.i.b(getResources().getColor(R.color.arc1));
        seriesItem1.w(0f, 100f, 100f);
        seriesItem1.u(false);
        seriesItem1.v(12f);
        arcView.c(seriesItem1.t());

        com.hookedonplay.decoviewlib.b.i.b seriesItem2 = new com.hookedonplay.decoviewlib.b.i.b(Color.parseColor("#43C8FF"));
        seriesItem2.w(0f, 100f, 0f);
        seriesItem2.v(10f);
        com.hookedonplay.decoviewlib.b.i seriesItem = seriesItem2.t();
        // Index of the animated series. The progress effect below targets it by this index, so it
        // has to stay the index of seriesItem and not seriesItem1.
        int series1Index = arcView.c(seriesItem);

        seriesItem.a(new com.hookedonplay.decoviewlib.b.i.d() {
            @Override
            public void a(float currentPosition) {

            }

            @Override
            public void b(float currentFraction, float currentValue) {
                // intValue truncates toward zero, so 49.9 shows as "49%".
                int _value = new Float(currentValue).intValue();
                completion.setText(_value + "%");

                // The bands are half-open: 10 to below 50 lights row one, 50 to below 75 row two,
                // 75 to below 90 row three, 90 to 100 row four. Rows are only lit, never reset,
                // and values below 10 change nothing.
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

        com.hookedonplay.decoviewlib.c.a.b showEffectBuilder = new com.hookedonplay.decoviewlib.c.a.b(com.hookedonplay.decoviewlib.c.a.c.EVENT_SHOW, true);
        showEffectBuilder.p(0L);
        showEffectBuilder.q(0L);
        showEffectBuilder.s(new com.hookedonplay.decoviewlib.c.a.d() {
                    @Override
                    public void a(com.hookedonplay.decoviewlib.c.a event) {
                    }

                    @Override
                    public void b(com.hookedonplay.decoviewlib.c.a event) {
                    }
                });

        arcView.b(showEffectBuilder.o());
        com.hookedonplay.decoviewlib.c.a.b progressEffectBuilder = new com.hookedonplay.decoviewlib.c.a.b(100f);
        progressEffectBuilder.r(series1Index);
        progressEffectBuilder.p(1000L);
        progressEffectBuilder.s(new com.hookedonplay.decoviewlib.c.a.d() {
                    @Override
                    public void a(com.hookedonplay.decoviewlib.c.a event) {
                    }

                    @Override
                    public void b(com.hookedonplay.decoviewlib.c.a event) {
                        // adService is assigned at the top of this method, before this listener is
                        // built, so it is non-null here.
                        adService.showInterstitial("power", AdConfig.get(), "PowerNormal_Interstitial");
                    }
                });
        arcView.b(progressEffectBuilder.o());
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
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
