/*
 * The base class drives the flow: onCreate binds the views and calls tryApplyPowerSettings, and
 * this class overrides the applyPowerSettings hook. That hook first queues the arc animation. It
 * then saves the current power states and switches rotation, brightness, sync and Bluetooth
 * through base-class helpers. The fill animation's progress callback lights five step rows by
 * percentage band. Its end callback requests the interstitial, and any ad event then leads on to
 * the battery optimizer.
 */
package com.security.scanner.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.security.scanner.R;

import lib.core.base.home.feature.data.EventTracker.AdConfig;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

/**
 * Shows a filling arc while the extreme power settings are applied. When the fill animation
 * finishes, an interstitial is shown, and when it is done the battery optimizer opens again.
 */
public class PowerModeExtremeApplyActivity extends BasePowerActivity implements AdListener {
    @BindView(R.id.dynamicArcView2)
    DecoView arcView;
    @BindView(R.id.completion)
    TextView completion;
    @BindView(R.id.ist)
    TextView ist;
    @BindView(R.id.sec)
    TextView sec;
    @BindView(R.id.thi)
    TextView thir;
    @BindView(R.id.fou)
    TextView fou;
    @BindView(R.id.fif)
    TextView fif;
    @BindView(R.id.istpic)
    View istpic;
    @BindView(R.id.secpic)
    View secpic;
    @BindView(R.id.thipic)
    View thirpic;
    @BindView(R.id.foupic)
    View foupic;
    @BindView(R.id.fifthpic)
    View fifthpic;

    /**
     * Created in setupArcAnimation, so it is null until applyPowerSettings has run.
     */
    AdService adManager;

    @Override
    public void onAdEvent(AdEvent adEvent) {
        openBatteryOptimizer();
    }

    @Override
    protected void applyPowerSettings() {
        // The arc is queued before the settings change. The states are saved before anything is
        // switched, so what is saved are the values from before extreme mode.
        setupArcAnimation();
        setupProgressUi();
    }

    private void setupProgressUi() {
        savePowerStates();
        powerState.setMode(2);
        setAutoRotation(false);
        setBrightness(20);
        setMasterSyncEnabled(false);
        setBluetoothEnabled(false);
    }

    private void setupArcAnimation() {
        adManager = new AdService(this, true);
        SeriesItem.Builder backView = new SeriesItem.Builder(getResources().getColor(R.color.arc1));
        // The track series spans 0 to 100 and starts full at 100, so it draws a complete ring. It
        // starts hidden and the show event reveals it.
        backView.setRange(0.0f, 100.0f, 100.0f);
        backView.setInitialVisibility(false);
        backView.setLineWidth(12.0f);
        arcView.addSeries(backView.build());
        SeriesItem.Builder arcStrip = new SeriesItem.Builder(Color.parseColor("#43C8FF"));
        // The fill series starts at 0. The fill event below moves it to 100.
        arcStrip.setRange(0.0f, 100.0f, 0.0f);
        arcStrip.setLineWidth(10.0f);
        final SeriesItem series = arcStrip.build();
        // The index returned here is what the fill event targets with setIndex.
        int stripIndex = this.arcView.addSeries(series);
        series.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemDisplayProgress(float fraction) {
            }

            @Override
            public void onSeriesItemAnimationProgress(float fraction, float value) {
                // The cast truncates, so a value of 39.7 shows "39%". The bands run 10 to 40, 40
                // to 65, 65 to 80, 80 to 90 and 90 to 100. Below 10 nothing lights, and an exact
                // 100 lights nothing new. Rows are never dimmed again, so earlier rows stay lit as
                // later bands arrive.
                int percent = (int) value;
                completion.setText(percent + "%");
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
        // A show event with no duration or delay reveals the hidden track at once. Both of its
        // listener methods are empty.
        DecoEvent.Builder showEventBuilder = new DecoEvent.Builder(
                DecoEvent.EventType.EVENT_SHOW, true);
        showEventBuilder.setDuration(0);
        showEventBuilder.setDelay(0);
        showEventBuilder.setListener(new DecoEvent.ExecuteEventListener() {
            @Override
            public void onEventEnd(DecoEvent event) {

            }

            @Override
            public void onEventStart(DecoEvent event) {

            }

        });
        arcView.addEvent(showEventBuilder.build());
        DecoEvent.Builder fillEventBuilder = new DecoEvent.Builder(100.0f);
        fillEventBuilder.setIndex(stripIndex);
        // Animates the fill series from its starting 0 to 100 over 1000 ms, which drives the
        // progress callback above.
        fillEventBuilder.setDuration(1000);
        fillEventBuilder.setListener(new DecoEvent.ExecuteEventListener() {
            @Override
            public void onEventEnd(DecoEvent event) {
                // Runs when the fill completes. The next step happens in onAdEvent, not here.
                adManager.showInterstitial("power",
                        AdConfig.getDefault(),
                        "PowerExteme_Interstitial");
            }

            @Override
            public void onEventStart(DecoEvent event) {

            }
        });
        arcView.addEvent(fillEventBuilder.build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.power_mode_extreme_apply);
        // Binding comes after setContentView because the views must already exist. It must also
        // come before tryApplyPowerSettings, whose hook uses arcView.
        ButterKnife.bind(this);
        tryApplyPowerSettings();
    }
}
