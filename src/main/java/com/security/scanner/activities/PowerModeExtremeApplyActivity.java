package com.security.scanner.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.b.i;
import com.security.scanner.R;

import lib.common.core.features.registry.ads.config.AdConfig;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

/**
 * Shows a filling arc while the extreme power settings are applied. When the fill animation
 * finishes, an interstitial is shown.
 */
public class PowerModeExtremeApplyActivity extends BasePowerActivity implements AdListener {
    @BindView
    DecoView arcView;
    @BindView
    TextView completion;
    @BindView
    TextView ist;
    @BindView
    TextView sec;
    @BindView
    TextView thir;
    @BindView
    TextView fou;
    @BindView
    TextView fif;
    @BindView
    View istpic;
    @BindView
    View secpic;
    @BindView
    View thirpic;
    @BindView
    View foupic;
    @BindView
    View fifthpic;

    AdService adManager;

    @Override
    public void onAdEvent(AdEvent adEvent) {
    }

    @Override
    protected void applyPowerSettings() {
        // The animation is set up first so that adManager exists before the fill callback can use
        // it.
        setupArcAnimation();
        setupProgressUi();
    }

    private void setupProgressUi() {
        // The current states are saved before any of them change. Moving this call later would
        // save the already-changed values.
        savePowerStates();
        powerState.setMode(2);
        setAutoRotation(false);
        setBrightness(20);
        setMasterSyncEnabled(false);
        setBluetoothEnabled(false);
    }

    private void setupArcAnimation() {
        adManager = new AdService(this, true);
        DecoView decoView = this.arcView;
        i.b backView = new i.b(R.color.arc1);
        backView.w(0.0f, 100.0f, 100.0f);
        backView.u(false);
        backView.v(12.0f);
        decoView.c(backView.t());
        i.b arcStrip = new i.b(Color.parseColor("#43C8FF"));
        arcStrip.w(0.0f, 100.0f, 0.0f);
        arcStrip.v(10.0f);
        final i series = arcStrip.t();
        int _strip = this.arcView.c(series);
        series.a(new i.d() {
            @Override
            public void a(float fraction) {
            }

            @Override
            public void b(float fraction, float value) {
                // Truncates toward zero, e.g. 39.7 shows "39%".
                int iff = new Float(value).intValue();
                completion.setText(iff + "%");
                // Each range marks one step: 10–40, 40–65, 65–80, 80–90 and 90–100. Values below
                // 10, and exactly 100, mark nothing. Steps are only ever switched on. A step whose
                // whole range falls between two updates stays unmarked.
                if (value >= 10.0f && value < 40.0f) {
                    ist.setAlpha(1.0f);
                    istpic.setBackgroundResource(R.drawable.power_item_pink);
                } else if (value >= 40.0f && value < 65.0f) {
                    sec.setAlpha(1.0f);
                    secpic.setBackgroundResource(R.drawable.power_item_pink);
                } else if (value >= 65.0f && value < 80.0f) {
                    thir.setAlpha(1.0f);
                    thirpic.setBackgroundResource(R.drawable.power_item_pink);
                } else if (value >= 80.0f && value < 90.0f) {
                    fou.setAlpha(1.0f);
                    foupic.setBackgroundResource(R.drawable.power_item_pink);
                } else if (value >= 90.0f && value < 100.0f) {
                    fif.setAlpha(1.0f);
                    fifthpic.setBackgroundResource(R.drawable.power_item_pink);
                }
            }
        });
        DecoView decoView2 = this.arcView;
        com.hookedonplay.decoviewlib.c.a.b showEventBuilder = new com.hookedonplay.decoviewlib.c.a.b(
                com.hookedonplay.decoviewlib.c.a.c.EVENT_SHOW, true);
        showEventBuilder.p(0);
        showEventBuilder.q(0);
        showEventBuilder.s(new com.hookedonplay.decoviewlib.c.a.d() {
            @Override
            public void b(com.hookedonplay.decoviewlib.c.a event) {

            }

            @Override
            public void a(com.hookedonplay.decoviewlib.c.a event) {

            }

        });
        decoView2.b(showEventBuilder.o());
        DecoView decoView3 = this.arcView;
        com.hookedonplay.decoviewlib.c.a.b fillEventBuilder = new com.hookedonplay.decoviewlib.c.a.b(100.0f);
        fillEventBuilder.r(_strip);
        fillEventBuilder.p(1000);
        fillEventBuilder.s(new com.hookedonplay.decoviewlib.c.a.d() {
            @Override
            public void b(com.hookedonplay.decoviewlib.c.a event) {
                // Runs from the fill event's callback and uses the adManager created at the start
                // of setupArcAnimation.
                adManager.showInterstitial("power",
                        AdConfig.getDefault(),
                        "PowerExteme_Interstitial");
            }

            @Override
            public void a(com.hookedonplay.decoviewlib.c.a event) {

            }
        });
        decoView3.b(fillEventBuilder.o());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.power_mode_extreme_apply);
        ButterKnife.bind(this);
        // The views must be bound before this call, because the animation writes to arcView and
        // the step views.
        tryApplyPowerSettings();
    }
}
