/*
 * Runs the launch screen as a fixed sequence of steps: privacy consent, ad service start-up, the
 * splash animation and a final resting state before the main screen. currentStep records the
 * position; onResume runs it, and each step either advances itself through moveToNextInitStep or
 * waits for a click or an animation end. The step is saved in the instance state under initStep,
 * so a recreated activity picks up where it stopped. When the animation ends, ad-free users go
 * straight to MainActivity3; others get an interstitial request, and onAdEvent, the AdListener
 * callback, opens the main screen.
 */
package com.security.scanner.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.billing.AdFreePrefs;
import com.security.scanner.misc.EventLogger;
import com.security.scanner.misc.ScanPreferences;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;
import org.smartsdk.tracking.Tracker;

public class SplashActivity extends AppCompatActivity implements AdListener {
    private static String TAG = "SScanner-Splash";

    /**
     * Steps in the order they run; moveToNextInitStep advances one at a time, and MainScreenLoad
     * is the last.
     */
    private enum InitStep {
        PrivacyConsent,
        CheckActiveMonitoring,
        NormalSplashAnimation,
        MainScreenLoad
    }

    @BindView(R.id.splash_root)
    View root;
    @BindView(R.id.groupSplash)
    ConstraintLayout groupSplash;
    @BindView(R.id.splash_animation)
    LottieAnimationView animationView;
    @BindView(R.id.app_title)
    AppCompatImageView ivTitle;
    @BindView(R.id.virus)
    AppCompatImageView ivVirus;

    @BindView(R.id.groupConsent)
    ConstraintLayout groupConsent;
    @BindView(R.id.consentText)
    TextView consentText;
    @BindView(R.id.btnAgree)
    Button btnAgree;

    private ScanPreferences prefs;
    /**
     * Set after the first run of the ad-service step; any later run of that step does nothing.
     */
    private boolean checkedActiveMonitoring = false;
    Context context;
    /**
     * Kept so onPause can drop its end listener and cancel it.
     */
    private AnimatorSet animatorSet;

    private InitStep currentStep;

    private static void logDebug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Advances currentStep by one place and stays put at MainScreenLoad. runNext chains straight
     * into the new step; false only records the move, for cases where an ad callback or the next
     * onResume carries the flow on.
     */
    private void moveToNextInitStep(boolean runNext) {
        logDebug("moveToNextInitStep from " + currentStep.name() + " run next " + runNext);

        switch (currentStep) {
            case PrivacyConsent:
                currentStep = InitStep.CheckActiveMonitoring;
                break;
            case CheckActiveMonitoring:
                currentStep = InitStep.NormalSplashAnimation;
                break;
            case NormalSplashAnimation:
                currentStep = InitStep.MainScreenLoad;
                break;
            case MainScreenLoad:
                logDebug("Can not move beyond splash animation state");
                break;
            default:
                logDebug("Unknown state");
                break;
        }

        if (runNext)
            runCurrentInitStep();
    }

    private void runCurrentInitStep() {
        logDebug("run " + currentStep.name());

        switch (currentStep) {
            case PrivacyConsent:
                // Consent already given: skips on to the next step without showing the consent
                // screen.
                if (prefs.hasNoConsent())
                    showConsentScreen();
                else
                    moveToNextInitStep(true);
                break;
            case CheckActiveMonitoring:
                checkActiveMonitoring();
                break;
            case NormalSplashAnimation:
                playSplashAnimation();
                break;
            // Resting state: only the splash group shows, with the title at full height; nothing
            // is started, and leaving depends on openMainActivity being called.
            case MainScreenLoad:
                groupConsent.setVisibility(View.GONE);
                groupSplash.setVisibility(View.VISIBLE);
                ivTitle.setScaleY(1);
                break;
            default:
                logDebug("Can not run unknown state");
                break;
        }
    }

    AdService adService;

    /**
     * Starts the ad service, with a launch event, only if it reports that it is not yet
     * initialized, then moves on to the animation.
     */
    private void checkActiveMonitoring() {
        if (!checkedActiveMonitoring) {

            logDebug("Check active monitoring");

            if (!adService.isInitialized()) {
                logDebug("Facebook activate app with app " + (getApplication() != null ? "non-empty" : "<null>"));
                Tracker.logEvent(this, "Launch", "action", "normal");
                adService.initialize();
            } else {
                logDebug("Interstitial already initialized");
            }

            // Runs the next step right away, before the flag below gets set.
            moveToNextInitStep(true);
        }
        checkedActiveMonitoring = true;
    }

    private void addAnimationEndListener(AnimatorSet animatorSet) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Listeners are removed first, so the end handling runs only once for this set.
                animatorSet.removeAllListeners();

                logDebug("Animation ended, running " + animator.isRunning());
                if (AdFreePrefs.isAdFree(SplashActivity.this)) {
                    logDebug("Is ad free");
                    EventLogger.logEventWithValue("TryShowSplashInterstitial", "pro", "yes");
                    openMainActivity();
                } else {
                    logDebug("Try show ad");
                    EventLogger.logEventWithValue("TryShowSplashInterstitial", "pro", "no");
                    // The step moves to MainScreenLoad without running, so a resume after the ad
                    // shows the finished splash instead of replaying the animation.
                    moveToNextInitStep(false);
                    adService.showInterstitial("launch", "SplashScreen", "Splash_Interstitial");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Records consent, swaps the consent group for the splash group and continues the sequence at
     * once.
     */
    private void onConsentAgreed(View view) {
        prefs.grantConsent();

        groupSplash.setVisibility(View.VISIBLE);
        groupConsent.setVisibility(View.GONE);

        moveToNextInitStep(true);
    }

    /**
     * The sequence stays here until btnAgree is pressed; nothing else advances this step.
     * LinkMovementMethod makes links in the consent text clickable.
     */
    private void showConsentScreen() {
        EventLogger.logScreen(this, "Consent", true);

        groupSplash.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);

        groupConsent.setVisibility(View.VISIBLE);
        consentText.setMovementMethod(LinkMovementMethod.getInstance());

        btnAgree.setOnClickListener(view -> onConsentAgreed(view));
    }

    private void showVirusIcon() {
        ivVirus.setVisibility(View.VISIBLE);
    }

    /**
     * All parts of one AnimatorSet start together and are staged by start delays: the animation
     * view scales from 0 to 1.1 over 1000 ms, then from 1000 ms back to 1 over 200 ms, fading in
     * during the first 500 ms, while the title grows from 800 ms to 1550 ms. The set ends with its
     * longest part at 1550 ms, which fires the end listener. The virus icon appears on its own
     * timer after 500 ms.
     */
    private void playSplashAnimation() {
        EventLogger.logScreen(this, "Splash Main Animation", true);

        groupSplash.setVisibility(View.VISIBLE);

        new Handler(getMainLooper()).postDelayed(() -> {
            showVirusIcon();
        }, 500);

        Animator animatorX1 = ObjectAnimator.ofFloat(animationView, "scaleX", 0f, 1.1f);
        animatorX1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX1.setDuration(1000L);

        Animator animatorX2 = ObjectAnimator.ofFloat(animationView, "scaleX", 1.1f, 1f);
        animatorX2.setInterpolator(new LinearInterpolator());
        animatorX2.setStartDelay(1000L);
        animatorX2.setDuration(200L);

        Animator animatorY1 = ObjectAnimator.ofFloat(animationView, "scaleY", 0f, 1.1f);
        animatorY1.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY1.setDuration(1000L);

        Animator animatorY2 = ObjectAnimator.ofFloat(animationView, "scaleY", 1.1f, 1f);
        animatorY2.setInterpolator(new LinearInterpolator());
        animatorY2.setStartDelay(1000L);
        animatorY2.setDuration(200L);

        Animator alphaAnimator = ObjectAnimator.ofFloat(animationView, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(500L);

        // Grows the title vertically from the 0 scale set in onCreate.
        Animator titleScaleAnimator = ObjectAnimator.ofFloat(ivTitle, "scaleY", 0f, 1f);
        titleScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        titleScaleAnimator.setStartDelay(800L);
        titleScaleAnimator.setDuration(750L);

        animatorSet = new AnimatorSet();
        animatorSet.play(animatorX1).with(animatorX2).with(animatorY1).with(animatorY2).with(alphaAnimator).with(titleScaleAnimator);
        addAnimationEndListener(animatorSet);
        animatorSet.start();

        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }

    /**
     * Starts the main screen only while this activity is still alive; isDestroyed exists from API
     * 17, so older versions rely on isFinishing alone.
     */
    public void openMainActivity() {
        logDebug("Finish showing ad");

        if (!isFinishing() && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || !isDestroyed())) {
            logDebug("Starting main activity");
            EventLogger.logEvent("OpenMainFromSplash");

            Intent intent = new Intent(SplashActivity.this, MainActivity3.class);
            startActivity(intent);
            finish();
        } else {
            logDebug("Splash is dead - will not continue to main screen");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);

        context = this;
        prefs = new ScanPreferences(this);

        setFullscreenUi();

        adService = new AdService(this, false);

        groupSplash.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);

        groupConsent.setVisibility(View.GONE);

        // The title starts collapsed; the splash animation or the MainScreenLoad step brings it
        // back to full height.
        ivTitle.setScaleY(0);

        // A recreated activity resumes its saved step, otherwise the flow starts at consent; the
        // step itself is run by onResume, not here.
        if (savedInstanceState != null && savedInstanceState.containsKey("initStep"))
            restoreInitStep(savedInstanceState);
        else
            currentStep = InitStep.PrivacyConsent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug("onDestroy");

        if (adService != null) {
            adService.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are dropped before cancel because cancelling an AnimatorSet also reports
        // onAnimationEnd, which would otherwise open the main screen or request an ad while
        // paused; the next onResume replays the current step.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        logDebug("onPause with state " + currentStep.name());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0)
            return;

        // For code 100, the try count read before incrementing is logged with the outcome to both
        // trackers, and the step advances without running, leaving onResume to carry on.
        if (requestCode == 100) {
            int tryCount = prefs.getLocPerRequestNo();
            prefs.incrementLocPerRequestNo();

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                logDebug("Location access granted");
                EventLogger.logEventWithPairs("LocationPermissionRequestFinished", "granted", "yes", "tryCount", Integer.toString(tryCount));
                Tracker.logEventWithParams(context, "LocationPermissionRequestFinished", "granted", true, "tryCount", tryCount);
            } else {
                logDebug("Location access denied");
                EventLogger.logEventWithPairs("LocationPermissionRequestFinished", "granted", "no", "tryCount", Integer.toString(tryCount));
                Tracker.logEventWithParams(context, "LocationPermissionRequestFinished", "granted", false, "tryCount", tryCount);
            }

            moveToNextInitStep(false);
        }
    }

    // Hides the action bar and switches to sticky immersive fullscreen
    private void setFullscreenUi() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate already restored from the same bundle, so this sets the same step again.
        restoreInitStep(savedInstanceState);
    }

    private void restoreInitStep(Bundle savedInstanceState) {
        try {
            // valueOf throws on a missing or unknown name, which drops the flow back to the first
            // step.
            currentStep = InitStep.valueOf(savedInstanceState.getString("initStep"));
            // The interstitial that the destroyed instance asked for never calls this one back,
            // so the animation runs again and this instance asks for its own.
            if (currentStep == InitStep.MainScreenLoad)
                currentStep = InitStep.NormalSplashAnimation;
            logDebug("loaded state " + currentStep.name());
        } catch (Exception e) {
            logDebug("Can not restore state, resume from the beginning");
            currentStep = InitStep.PrivacyConsent;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logDebug("onResume with state " + currentStep.name());
        // Every resume reruns the current step; this is how the sequence starts and how it
        // continues after a pause or a permission dialog.
        runCurrentInitStep();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logDebug("saved state " + currentStep.name());
        // Stored as the enum name, so restoreInitStep can turn it back with valueOf.
        outState.putString("initStep", currentStep.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAdEvent(AdEvent status) {
        // Every ad event, whatever its status, continues to the main screen.
        openMainActivity();
    }
}
