/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads.services;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;

/**
 * Interstitials. None is shown: each showInterstitial calls the listener back on the main looper
 * (after the given delay where there is one). After destroy no callback fires.
 */
public class AdService {

    /** How long a screen lets its work show before it asks for the result ad. */
    public static final long DELAY_MILLIS = 3000;

    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean destroyed;

    /** The host activity is the listener, so it must implement AdListener. */
    public AdService(Activity host, boolean preload) {
        this(host, preload, asListener(host));
    }

    public AdService(Activity activity, boolean preload, AdListener listener) {
        this.listener = listener;
        if (preload) {
            requestAd();
        }
    }

    private static AdListener asListener(Activity host) {
        if (!(host instanceof AdListener)) {
            throw new IllegalArgumentException(host.getClass().getName() + " does not implement AdListener");
        }
        return (AdListener) host;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    /** Loads nothing; the service is ready to "show" from now on. */
    public void requestAd() {
        initialize();
    }

    public void showInterstitial(String feature, String source, String placement) {
        showInterstitial(feature, source, placement, 0);
    }

    public void showInterstitial(String feature, String source, String placement, int delayMs) {
        showInterstitial(feature, source, placement, delayMs, 0);
    }

    public void showInterstitial(String feature, String source, String placement, int delayMs, int flags) {
        if (destroyed) {
            return;
        }
        handler.postDelayed(() -> listener.onAdEvent(new AdEvent()), Math.max(0, delayMs));
    }

    /** The form that takes the interstitial's ad unit id instead of the feature and placements. */
    public void showInterstitial(String adUnitId, int delayMs, int flags) {
        showInterstitial(adUnitId, null, null, delayMs, flags);
    }

    /** No ad is held between shows, so there is no state to reset. */
    public void reset() {
    }

    /** Drops callbacks not yet delivered; later shows call nothing back. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
