/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads;

import com.google.android.gms.ads.AdView;

/** Receives the banner an AdBannerLoader loaded; null when there is none. */
public interface AdViewCallback {
    void onAdLoaded(AdView adView);
}
