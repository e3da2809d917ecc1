/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Native ads. None loads: loadAds reports ready on the main looper with no ad held. */
public class NativeAdsManager {

    public NativeAdsManager(Activity activity) {
    }

    public void loadAds(int count, Runnable onReady) {
        new Handler(Looper.getMainLooper()).post(onReady);
    }

    public int getAdsCount() {
        return 0;
    }

    /** Null: no ad was loaded. */
    public Object getNativeAd(String feature, String source, String placement) {
        return null;
    }
}
