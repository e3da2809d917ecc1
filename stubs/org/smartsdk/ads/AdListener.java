/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads;

/** Called when an interstitial is over, so the screen's flow goes on. */
public interface AdListener {
    void onAdEvent(AdEvent event);
}
