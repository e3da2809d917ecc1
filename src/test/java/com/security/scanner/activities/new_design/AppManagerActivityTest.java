/*
 * Checks the app manager screen against four installed apps, one of them a system app. The list
 * shows only user apps, newest first, with version and size on each row. Ticks build an uninstall
 * batch, and the sort icon cycles the order. Setup installs the apps before each test and makes
 * AsyncTasks run inline; the helpers run pending work and then read rows from the RecyclerView.
 * Uninstall requests are answered through the activity's result path, after which the list reloads
 * and the feature's attention flag clears.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.misc.features.AppManagerFeature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Before
    public void installApps() throws Exception {
        // AsyncTasks run inline on the calling thread, so the app list loads during setup instead
        // of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The fourth figure orders the installs (Maps newest, Bank oldest) and the fifth is the
        // size shown; the system launcher must not appear in the list.
        AppTestSupport.installApp("com.example.maps", "Maps", "2.0", 3_000L, 2_000_000L, false);
        AppTestSupport.installApp("com.example.zoom", "Zoom", "5.1", 2_000L, 3_000_000L, false);
        AppTestSupport.installApp("com.example.bank", "Bank", "1.0", 1_000L, 1_000_000L, false);
        AppTestSupport.installApp("com.vendor.launcher", "Launcher", "9", 4_000L, 4_000_000L, true);
    }

    /** Opened the way the home icon opens it. */
    private static AppManagerActivity start() {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(AppTestSupport.app(), AppManagerActivity.class)).setup().get();
        // The short run lets the loaded list reach the adapter before any row is read.
        AppTestSupport.run(100);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that aren't laid out, so this only
     * suits lists short enough to be fully bound.
     */
    private static View row(AppManagerActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> titles(AppManagerActivity activity) {
        // Pending work runs first so that a re-sort or reload is bound before the titles are read.
        AppTestSupport.run(100);
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(activity, i), R.id.title));
        }
        return titles;
    }

    @Test
    public void listsUserAppsNewestFirstAndUninstallsTheSelectedOnes() throws Exception {
        AppManagerActivity activity = start();

        assertEquals("user apps only, not itself, newest install first",
                Arrays.asList("Maps", "Zoom", "Bank"), titles(activity));
        View maps = row(activity, 0);
        assertEquals("2.0", text(maps, R.id.version));
        assertEquals(Formatter.formatShortFileSize(activity, 2_000_000L), text(maps, R.id.size));

        // The row's checkbox and a tap on the whole row both toggle selection, so Maps and Bank
        // are picked and the count reads (2).
        row(activity, 0).findViewById(R.id.checkbox).performClick();
        row(activity, 2).performClick();
        assertEquals("(2)", text(activity.getWindow().getDecorView(), R.id.tv_uninstall_count));

        activity.findViewById(R.id.bg_uninstall).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Set<Uri> uninstalled = new HashSet<>();
        Intent last = null;
        // Every selected app gets its own uninstall request for a result. The loop drains them all
        // and keeps the last one to answer later.
        for (ShadowActivity.IntentForResult uninstall; (uninstall = shadow.getNextStartedActivityForResult()) != null; ) {
            last = uninstall.intent;
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
            assertTrue(uninstall.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
            assertEquals(41231, uninstall.requestCode);
            uninstalled.add(uninstall.intent.getData());
        }
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse("package:com.example.maps"),
                Uri.parse("package:com.example.bank"))), uninstalled);

        assertTrue(AppManagerFeature.instance.needsAttention(activity));
        // Only Maps is really removed before the result comes back, so the reload drops Maps and
        // keeps Bank.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.maps");
        shadow.receiveResult(last, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Zoom", "Bank"), titles(activity));
        assertFalse("used: the home flag dot goes away", AppManagerFeature.instance.needsAttention(activity));
    }

    @Test
    public void sortIconCyclesSizeNameDateAndSelectAllTogglesEveryApp() {
        AppManagerActivity activity = start();
        View sort = activity.findViewById(R.id.iv_sort);

        // Sizes of 3, 2 and 1 MB put Zoom, Maps, Bank first when sorting by size. The next taps
        // sort by name (Bank, Maps, Zoom) and then back by install time.
        sort.performClick();
        assertEquals(Arrays.asList("Zoom", "Maps", "Bank"), titles(activity));
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.app_sortby_size), R.id.textView1));
        sort.performClick();
        assertEquals(Arrays.asList("Bank", "Maps", "Zoom"), titles(activity));
        sort.performClick();
        assertEquals(Arrays.asList("Maps", "Zoom", "Bank"), titles(activity));

        // The first view with this id is the select-all box in the header. Ticking it selects all
        // three apps, and unticking leaves the count blank rather than (0).
        View selectAll = activity.findViewById(R.id.checkbox);
        selectAll.performClick();
        assertEquals("(3)", text(activity.getWindow().getDecorView(), R.id.tv_uninstall_count));
        selectAll.performClick();
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_uninstall_count));

        activity.findViewById(R.id.bg_uninstall).performClick();
        assertEquals("nothing selected: no uninstall", null, shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.no_app_to_uninstall), R.id.textView1));
    }
}
