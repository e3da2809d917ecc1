/*
 * Drives a cache clean one package at a time through the Settings app's accessibility tree.
 * nextPackage asks the calling screen to open each details page and arms a timeout.
 * onAccessibilityEvent taps the storage entry and then the clear-cache button, and finishCleaning
 * reports the totals. reset drops the listener and every pending callback, so nothing reaches a
 * screen after the clean has ended.
 */
package com.security.scanner.junk;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.security.scanner.junk.listener.ScanListener;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Clears app caches through the Settings app. For each package the calling screen opens the app's
 * details page (ScanListener.onPackageFound); this service then taps "Storage" and "Clear cache"
 * there. A package whose page does not answer in time counts as failed. At the end the caller gets
 * onCleanResult(cancelled, some failed, bytes cleared).
 */
public class JunkCleaningService extends AccessibilityService {
    private static final String TAG = "SScanner-JunkCleaning";
    /**
     * The time a package gets from the request to open its page until the clear-cache tap; when it
     * runs out, the package counts as failed.
     */
    private static final long PACKAGE_TIMEOUT_MS = 6000;
    private static final int STEP_OPEN_STORAGE = 0;
    private static final int STEP_CLEAR_CACHE = 1;

    /**
     * Set while the system has the service connected; the static methods act through it.
     */
    private static JunkCleaningService instance;
    private static boolean cancelled;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onPackageTimeout;
    private ArrayDeque<String> queue;
    private Map<String, Long> sizes;
    private Map<String, String> labels;
    private CleanOptions options;
    private ScanListener listener;
    private String current;
    /**
     * STEP_OPEN_STORAGE until the storage entry has been tapped on the current page, then
     * STEP_CLEAR_CACHE.
     */
    private int step;
    private int failures;
    private long cleaned;

    /** The Settings texts to tap: the "Storage" entry and the "Clear cache" button. */
    public static final class CleanOptions {
        final List<String> storageTexts;
        final List<String> clearCacheTexts;

        public CleanOptions(List<String> storageTexts, List<String> clearCacheTexts) {
            this.storageTexts = storageTexts;
            this.clearCacheTexts = clearCacheTexts;
        }
    }

    /** True while the user has the service switched on and the system has connected it. */
    public static boolean isEnabled() {
        return instance != null;
    }

    /** Cancelling ends a running clean at once, reporting it as cancelled. */
    public static void setCancelled(boolean value) {
        cancelled = value;
        if (value && instance != null && instance.listener != null) {
            // Posted to the main handler. finishCleaning then reports cancelled as true, with what
            // was cleaned so far.
            instance.handler.post(instance::finishCleaning);
        }
    }

    public static <T extends Activity & ScanListener> void clearCaches(Map<String, Long> packages, T caller,
                                                                       Map<String, String> appLabels, CleanOptions cleanOptions) {
        if (instance == null) {
            // With the service not connected, nothing is cleaned, and the caller hears at once:
            // not cancelled, with issues, zero bytes.
            caller.onCleanResult(false, true, 0L);
            return;
        }
        instance.start(packages, caller, appLabels, cleanOptions);
    }

    /** The screens call this once they have left the clean: nothing of it is pending any more. */
    public static void onNavigatedAway() {
        cancelled = false;
        if (instance != null) {
            instance.reset();
        }
    }

    private void start(Map<String, Long> packages, ScanListener caller, Map<String, String> appLabels, CleanOptions cleanOptions) {
        // Clears a previous clean's listener and pending callbacks before the new clean begins.
        reset();
        cancelled = false;
        // Packages are cleaned in the map's key order, and sizes is the map passed in itself, not
        // a copy.
        queue = new ArrayDeque<>(packages.keySet());
        sizes = packages;
        labels = appLabels;
        options = cleanOptions;
        listener = caller;
        failures = 0;
        cleaned = 0;
        nextPackage();
    }

    private void nextPackage() {
        handler.removeCallbacks(timeout);
        if (listener == null) {
            return;
        }
        if (cancelled || queue.isEmpty()) {
            finishCleaning();
            return;
        }
        current = queue.poll();
        step = STEP_OPEN_STORAGE;
        // The timeout is armed before the screen is asked to open the page, so a page that never
        // loads still moves the clean on.
        handler.postDelayed(timeout, PACKAGE_TIMEOUT_MS);
        listener.onPackageFound(current);
    }

    private void onPackageTimeout() {
        // current is null once the clear-cache tap has been made, so a timeout racing that tap is
        // ignored.
        if (listener == null || current == null) {
            return;
        }
        Log.d(TAG, "no cache cleared for " + current);
        failures++;
        listener.onCleanFailed(current, failures);
        nextPackage();
    }

    private void finishCleaning() {
        handler.removeCallbacks(timeout);
        ScanListener caller = listener;
        if (caller == null) {
            return;
        }
        // The listener and the flag are read before reset clears the listener, and reset leaves
        // failures and cleaned alone. For example, three packages with one timed out report
        // (false, true, the sum of the other two sizes).
        boolean wasCancelled = cancelled;
        reset();
        caller.onCleanResult(wasCancelled, failures > 0, cleaned);
    }

    private void reset() {
        // A null token removes every pending callback: the timeout, a delayed nextPackage and a
        // posted finishCleaning.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        current = null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (listener == null || current == null) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (step == STEP_OPEN_STORAGE) {
            // Only the details page of the package being cleaned, recognised by the app's name.
            String label = labels != null ? labels.get(current) : null;
            // If the app's label is known but not on screen, this is some other page and the event
            // is ignored; without a label, any page is accepted.
            if (label != null && findByText(root, Collections.singletonList(label)) == null) {
                return;
            }
            if (click(findByText(root, options.storageTexts))) {
                step = STEP_CLEAR_CACHE;
            }
        } else if (click(findByText(root, options.clearCacheTexts))) {
            Long size = sizes.get(current);
            cleaned += size != null ? size : 0L;
            current = null;
            handler.removeCallbacks(timeout);
            // Lets the tap take effect before the next details page opens.
            handler.postDelayed(this::nextPackage, 300);
        }
    }

    /** The first node, depth first, whose text equals one of the texts (ignoring case). */
    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo node, List<String> texts) {
        if (node == null) {
            return null;
        }
        CharSequence text = node.getText();
        if (text != null) {
            for (String wanted : texts) {
                // Only the node text is trimmed: " Storage " matches "storage", but "Storage &
                // cache" does not.
                if (wanted.equalsIgnoreCase(text.toString().trim())) {
                    return node;
                }
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByText(node.getChild(i), texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the node, or its nearest clickable parent (a text inside a list row). */
    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null) {
            // The climb stops at the first clickable ancestor; if that one is disabled, the tap
            // fails rather than going further up.
            if (node.isClickable()) {
                return node.isEnabled() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            node = node.getParent();
        }
        return false;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the instance here makes isEnabled false, and clearCaches reports failure once
        // the system unbinds the service.
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        reset();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }
}
