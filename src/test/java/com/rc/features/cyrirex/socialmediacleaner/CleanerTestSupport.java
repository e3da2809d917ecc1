/*
 * Shared helpers for the cleaner tests. They set up storage, write files of a set size and age,
 * open a cleaner through the feature registry, poll for background results, and find texts and
 * views in laid-out screens. texts and inRow first lay the root out at a fixed phone size, because
 * RecyclerView binds rows only during layout; then they walk the view tree depth first. inRow
 * matches only groups that are direct children of a RecyclerView, so it tells a header row from a
 * file row by the text each holds.
 */
package com.rc.features.cyrirex.socialmediacleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.activities.new_design.MainActivity3;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib.common.core.features.registry.FeatureRegistry;

/** Files on the shadowed storage, the cleaners opened through the registry, and waiting for them. */
final class CleanerTestSupport {
    private CleanerTestSupport() {
    }

    /** Storage access granted, legacy storage (files walked, not queried), Picasso's context. */
    static void storageAccess() {
        // Grants both the older storage permissions and the newer per-media ones, so whichever
        // check the code makes passes.
        shadowOf((android.app.Application) AppTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Registers Picasso's provider so that Picasso has a context when rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A sparse file of the given size under the storage root, modified daysAgo days ago. */
    static File file(String path, long bytes, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data, so even the
            // 25,000,000-byte file is cheap to make.
            raf.setLength(bytes);
        }
        // daysAgo counts back from the current time, and 0 means just now. For example, 10 gives a
        // time ten days before now.
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
        return file;
    }

    /** Opens the cleaner's feature from the home screen and builds the screen it starts. */
    static <A extends android.app.Activity> ActivityController<A> open(String featureId, Class<A> screen) {
        // Opens the feature the way the home icon does, naming MainActivity3 as the caller. The
        // screen is then built from the intent this starts.
        FeatureRegistry.findById(featureId).open(AppTestSupport.app(), "HomeIcon", MainActivity3.class.getName(), null);
        return Robolectric.buildActivity(screen, AppTestSupport.nextStarted()).setup();
    }

    /** Runs the main looper (and lets the background work go on) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of a 50 ms sleep plus 50 ms of looper time, so about 30 seconds of
        // sleep before the assert fails with the given label.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppTestSupport.run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lays the screen out at phone size, so lists bind their rows. */
    static void layout(View root) {
        // The height of 6000 px lets long lists bind many rows at once, so texts and inRow can see
        // more than the first screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE is skipped along with all its children. Views outside the
        // shown screen never reach the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews as well, so button labels such as the delete total are collected
        // too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view with this id (0: the row itself) whose list row holds the text. */
    static View inRow(View root, String text, int id) {
        layout(root);
        return find(root, text, id);
    }

    private static View find(View view, String text, int id) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // With id 0 the group itself is the match. Otherwise findViewById searches the group
            // and everything beneath it.
            View match = id == 0 ? group : group.findViewById(id);
            // The first group in depth-first order that is a visible RecyclerView row and holds
            // the text wins. Rows are tested before their children, so the whole row is matched,
            // not a nested group.
            if (match != null && match.getVisibility() == View.VISIBLE && holds(group, text) && directRow(group, id)) {
                return match;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A row of a list: a child of a RecyclerView. */
    private static boolean directRow(ViewGroup group, int id) {
        return group.getParent() instanceof androidx.recyclerview.widget.RecyclerView;
    }

    /**
     * Searches the whole subtree without looking at visibility, so a hidden TextView with this
     * text still marks its row as holding it.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
