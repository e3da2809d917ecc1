/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk.ads;

/** What an AdListener receives when an interstitial is over (here: never shown). */
public class AdEvent {
}
