/*
 * Hands out the ad unit ids used by the cleaners for banners, inline ads and the scan and clean
 * interstitials, all through the single Companion instance, as in
 * AdUnitIds.Companion.getBannerAdId().
 */
package com.rc.features.cyrirex.base.misc;

/**
 * The cleaners' ad units. Stand-in values: the ads SDK is a stand-in that shows no ad (they are
 * the ad network's published test units).
 */
public final class AdUnitIds {
    public static final Companion Companion = new Companion();

    private AdUnitIds() {
    }

    public static final class Companion {
        private Companion() {
        }

        public String getBannerAdId() {
            return "ca-app-pub-3940256099942544/6300978111";
        }

        /**
         * The inline slot returns the same unit as the banner, and both interstitial getters below
         * share one unit as well.
         */
        public String getInlineAdId() {
            return "ca-app-pub-3940256099942544/6300978111";
        }

        public String getScanInterstitialId() {
            return "ca-app-pub-3940256099942544/1033173712";
        }

        public String getCleanInterstitialId() {
            return "ca-app-pub-3940256099942544/1033173712";
        }
    }
}
