/*
 * Tells the features whether to offer the paid version, and opens the paywall for them.
 * isPaidVersion is the inverse of the stored ad-free state. openSubscription watches the app's
 * activities so that the caller's callback runs when the paywall activity is destroyed.
 */
package com.security.scanner.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import lib.feature.core.common.subscription.PaidVersionChecker;

/**
 * The app's answer to the features' Pro entry, handed to the feature registry: the paid version
 * is on offer (isPaidVersion true, the Pro entry shows) until the user has bought it, which the
 * billing state (AdFreePrefs) records. The Pro entry opens the paywall.
 */
public class AppPaidVersionChecker implements PaidVersionChecker {

    @Override
    public Boolean isPaidVersion(Context context) {
        // For example, before any purchase isAdFree is false, so this returns true and the Pro
        // entry is shown.
        return !AdFreePrefs.isAdFree(context);
    }

    /** onDone runs once the paywall has closed. */
    @Override
    public void openSubscription(Activity activity, Runnable onDone) {
        Application application = activity.getApplication();
        // The callback is registered before the paywall is shown, so its destruction cannot be
        // missed; other activities' lifecycle events are ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity closed) {
                if (closed instanceof PaywallActivity) {
                    // Unregistering first makes onDone run at most once, for the first paywall
                    // that closes.
                    application.unregisterActivityLifecycleCallbacks(this);
                    onDone.run();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        SubsManager.getInstance(activity).showPaywall(activity.getClass().getSimpleName());
    }
}
