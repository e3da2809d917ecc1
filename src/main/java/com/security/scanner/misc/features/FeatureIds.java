/*
 * Keeps a fixed, ordered list of 18 feature keys read from FeatureType. The list is built once
 * when the class loads and handed out by getFeatureIds.
 */
package com.security.scanner.misc.features;

import java.util.List;

import kotlin.collections.CollectionsKt;

import lib.core.base.home.feature.data.FeatureType;

public final class FeatureIds {

    public static final FeatureIds instance = new FeatureIds();

    /**
     * The order of the array literal is the order callers see: the ANTIVIRUS key first, the
     * WIFI_BOOSTER key last. A FeatureType whose key is not listed here is absent from the result.
     */
    private static final List<String> featureIds = CollectionsKt.listOf(new String[]{FeatureType.ANTIVIRUS.getKey(), FeatureType.TELEGRAM.getKey(), FeatureType.GAME_BOOSTER.getKey(), FeatureType.MEDIA_CLEANER.getKey(), FeatureType.DUPLICATE_REMOVER.getKey(), FeatureType.WHATSAPP.getKey(), FeatureType.JUNK_CLEANER.getKey(), FeatureType.CPU_COOLER.getKey(), FeatureType.VIBER.getKey(), FeatureType.INSTAGRAM.getKey(), FeatureType.FACEBOOK.getKey(), FeatureType.SNAPCHAT.getKey(), FeatureType.MESSENGER.getKey(), FeatureType.BATTERY_SAVER.getKey(), FeatureType.APP_MANAGER.getKey(), FeatureType.SKYPE.getKey(), FeatureType.APPLOCK.getKey(), FeatureType.WIFI_BOOSTER.getKey()});

    private FeatureIds() {
    }

    public final List<String> getFeatureIds() {
        // Returns the shared static list itself, so every caller receives the same object.
        return featureIds;
    }
}
