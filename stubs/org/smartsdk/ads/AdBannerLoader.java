/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;

/**
 * Loads no banner: the callback gets null on the main looper, so the screen goes on without one.
 */
public class AdBannerLoader {

    public AdBannerLoader(Activity activity, String tag, int bgColor, AdSize adSize, String feature,
                          String source, String placement, AdViewCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(null));
    }

    /** The form that takes the banner's ad unit id instead of the feature and placements. */
    public AdBannerLoader(Activity activity, String tag, int bgColor, AdSize adSize, String adUnitId,
                          AdViewCallback callback) {
        this(activity, tag, bgColor, adSize, adUnitId, null, null, callback);
    }
}
