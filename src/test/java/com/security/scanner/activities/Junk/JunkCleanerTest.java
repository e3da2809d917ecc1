/*
 * Exercises the junk cleaner end to end on fake apps whose cache sizes the storage stats report
 * for one primary volume. scan() runs ScanningDataActivity until its progress view hides. Cleaning
 * then takes one of two paths. With no JunkCleaningService connected, it finishes at once. With
 * the service connected, it goes app by app, and the test plays the Android Settings screens by
 * handing the service accessibility trees for each details page it opens. The primary volume must
 * be added before any app, and the service is destroyed after each test.
 */
package com.security.scanner.activities.Junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.junk.JunkCleaningService;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.services.overlay.JunkCleanOverlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private ServiceController<JunkCleaningService> service;

    @Before
    public void primaryVolume() {
        StorageManager sm = (StorageManager) AppTestSupport.app().getSystemService(Context.STORAGE_SERVICE);
        // app() looks up the first storage volume's UUID to file the stats, so this volume has to
        // exist before any app is added.
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", AppTestSupport.app().getFilesDir(), "Internal",
                Process.myUserHandle(), "mounted").setIsPrimary(true).build());
    }

    @After
    public void disconnect() {
        if (service != null) {
            service.destroy();
        }
    }

    /** A user app whose cache the storage stats report. */
    private static void app(String pkg, long cacheBytes) throws Exception {
        AppTestSupport.installApp(pkg, pkg, "1", 0L, 0L, false);
        StorageStats stats = new StorageStats();
        // Only cacheBytes is set; the other sizes stay zero.
        stats.cacheBytes = cacheBytes;
        StorageStatsManager ssm = (StorageStatsManager) AppTestSupport.app().getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager sm = (StorageManager) AppTestSupport.app().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(ssm).addStorageStats(UUID.fromString(sm.getStorageVolumes().get(0).getUuid()), pkg, Process.myUserHandle(), stats);
    }

    /** Opens the scan as PermissionGrantingActivity does and waits for its result (the scan takes about 5 s). */
    private static ScanningDataActivity scan() throws InterruptedException {
        ScanningDataActivity activity = Robolectric.buildActivity(ScanningDataActivity.class,
                new Intent(AppTestSupport.app(), ScanningDataActivity.class)).setup().get();
        // The progress timer ticks every 50 ms of the (paused) clock on its own thread.
        for (int i = 0; i < 2000 && activity.findViewById(R.id.view_scanning_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(5);
            AppTestSupport.run(50);
        }
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void connectService() throws Exception {
        service = Robolectric.buildService(JunkCleaningService.class).create();
        // getDeclaredMethod only sees a method declared in JunkCleaningService itself; create()
        // does not call onServiceConnected, so it is invoked here through reflection.
        Method connected = JunkCleaningService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
    }

    /** The Settings screen the service sees: the given texts as clickable rows. */
    private void settingsShows(String... texts) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String text : texts) {
            AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
            row.setText(text);
            row.setClickable(true);
            row.setEnabled(true);
            shadowOf(root).addChild(row);
        }
        // The root is set before the window-state event is sent, so the tree is in place when the
        // service handles the event.
        shadowOf((AccessibilityService) service.get()).setRootInActiveWindow(root);
        service.get().onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    /** Plays the Settings app for the next `count` details pages the clean opens; gives their packages. */
    private Set<String> clearCachesInSettings(int count) {
        // A sorted set, so each pass's packages compare with fleet() whatever order the clean
        // visited them in.
        Set<String> cleaned = new TreeSet<>();
        for (int i = 0; i < count; i++) {
            // The clean opens one details page per app as a started activity whose data's
            // scheme-specific part is the package name.
            Intent details = AppTestSupport.nextStarted();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            String pkg = details.getData().getSchemeSpecificPart();
            cleaned.add(pkg);
            // Two screens come in order: the app's page with a Storage row, then the storage page
            // with a Clear cache row. The 400 ms afterwards let the clean move on to the next app.
            settingsShows(pkg, "Storage");
            settingsShows(pkg, "Clear cache");
            AppTestSupport.run(400);
        }
        return cleaned;
    }

    /** The packages org.fleet.aFROM to org.fleet.aTO. */
    private static Set<String> fleet(int from, int to) {
        Set<String> names = new TreeSet<>();
        for (int i = from; i <= to; i++) {
            // %02d zero-pads the number so the names sort numerically: org.fleet.a02 comes before
            // org.fleet.a10, whereas a2 would sort after a10.
            names.add(String.format("org.fleet.a%02d", i));
        }
        return names;
    }

    @Test
    public void scanSumsQualifyingCachesReusesTheResultAndCleansWithoutTheService() throws Exception {
        app("com.example.small", 70_000L);
        ScanningDataActivity none = scan();
        // A single 70 kB cache counts as no junk.
        assertEquals(View.VISIBLE, none.findViewById(R.id.layout_scanning_no_junk).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.btn_clean_up).getVisibility());

        // Found first: 30 small caches; the scan keeps its 30 largest and cleans the 10 largest.
        for (int i = 10; i < 40; i++) {
            app("com.example.a" + i, i < 30 ? 80_000L : 500_000L);
        }
        app("com.example.b9", 9_000_000L);
        app("com.example.c7", 7_000_000L);
        app("com.android.dropped", 5_000_000L);
        app("com.security.scanner.own", 7_000_000L);
        ScanningDataActivity found = scan();
        // The qualifying caches are twenty of 80 kB, ten of 500 kB, 9 MB and 7 MB. The ten largest
        // sum to 9 + 7 + 8 × 0.5 = 20.0 MB. Had the com.android and own-package apps counted,
        // their 5 MB and 7 MB would have raised that sum.
        assertEquals("Clean junk 20.0 MB", text(found, R.id.btn_clean_up));
        assertEquals(30, ScanningDataActivity.getCacheSizeMap().size());
        // Back during the result asks whether to stop; confirming finishes the screen.
        found.onBackPressed();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(stop.isShowing());
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(10);
        assertTrue(found.isFinishing());

        Thread.sleep(1100); // the screen reads the stored scan time against the wall clock (new Date())
        ScanningDataActivity again = Robolectric.buildActivity(ScanningDataActivity.class).setup().get();
        assertEquals("within 90 s the result is reused", "~ 20.0 MB", text(again, R.id.issue_cache));
        assertEquals("Clean junk 20.0 MB", text(again, R.id.btn_clean_up));

        Application app = (Application) AppTestSupport.app();
        // Earlier started services are cleared, so the next one read is the overlay that this
        // click starts.
        shadowOf(app).clearStartedServices();
        again.findViewById(R.id.btn_clean_up).performClick();
        assertEquals(JunkCleanOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With no service connected, the clean needs no Settings pages and reports the whole 20 MB
        // after 700 ms.
        AppTestSupport.run(700);
        Intent finish = AppTestSupport.nextStarted();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(20_000_000L, finish.getLongExtra("real_cleaned_size", 0));
    }

    @Test
    public void serviceCleansTheTenLargestAtATimeAndEachAppOnceThroughTheAdditionalScreen() throws Exception {
        // a01–a10 hold 1.2 MB and a11–a24 hold 2.5 MB, 47 MB in all; the button shows only the ten
        // largest, 10 × 2.5 = 25 MB.
        for (int i = 1; i <= 24; i++) {
            app(String.format("org.fleet.a%02d", i), i <= 10 ? 1_200_000L : 2_500_000L);
        }
        connectService();
        ScanningDataActivity activity = scan();
        assertEquals("Clean junk 25.0 MB", text(activity, R.id.btn_clean_up));
        activity.findViewById(R.id.btn_clean_up).performClick();
        List<String> cleaned = new ArrayList<>(clearCachesInSettings(10));
        // Of the fourteen equal 2.5 MB caches, a11 to a20 go in the first pass.
        assertEquals(fleet(11, 20), new TreeSet<>(cleaned));
        AppTestSupport.run(100);
        assertTrue("clean time stored", new ScanPreferences(activity).getTimestamp("lastMainClearTime") > 0);
        Intent additional = AppTestSupport.nextStarted();
        assertEquals(AdditionalJunkCleanFinishActivity.class.getName(), additional.getComponent().getClassName());
        assertEquals(25_000_000L, additional.getLongExtra("real_cleaned_size", 0));

        // 14 apps left: this pass cleans the next 10 and, with 4 left, relaunches itself; the next pass ends.
        AdditionalJunkCleanFinishActivity second = Robolectric.buildActivity(AdditionalJunkCleanFinishActivity.class, additional).setup().get();
        assertEquals("25.0 MB", text(second, R.id.cleared_value));
        // This is the next pass's ten: a21–a24 at 2.5 MB and six of the 1.2 MB apps, 10 + 7.2 =
        // 17.2 MB.
        assertEquals("17.2 MB", text(second, R.id.extra_junk_value));
        second.findViewById(R.id.extra_clean).performClick();
        Set<String> secondPass = clearCachesInSettings(10);
        cleaned.addAll(secondPass);
        Set<String> expected = fleet(21, 24);
        expected.addAll(fleet(1, 6));
        assertEquals(expected, secondPass);
        AppTestSupport.run(100);
        Intent third = AppTestSupport.nextStarted();
        assertEquals(AdditionalJunkCleanFinishActivity.class.getName(), third.getComponent().getClassName());

        AdditionalJunkCleanFinishActivity last = Robolectric.buildActivity(AdditionalJunkCleanFinishActivity.class, third).setup().get();
        // These are the last four 1.2 MB apps, a07 to a10: 4 × 1.2 = 4.8 MB.
        assertEquals("4.8 MB", text(last, R.id.extra_junk_value));
        last.findViewById(R.id.extra_clean).performClick();
        cleaned.addAll(clearCachesInSettings(4));
        AppTestSupport.run(100);
        Intent finish = AppTestSupport.nextStarted();
        assertEquals(JunkCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(4_800_000L, finish.getLongExtra("real_cleaned_size", 0));
        // cleaned is a list, so an app opened in two passes would push the count past 24.
        assertEquals("every app cleaned once", 24, cleaned.size());
        assertEquals(fleet(1, 24), new TreeSet<>(cleaned));

        // Both Cancel and Back on the last additional screen lead to MainActivity3.
        last.findViewById(R.id.btn_cancel).performClick();
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
        last.onBackPressed();
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
    }

    @Test
    public void aPackageSettingsDoesNotClearIsReportedAndTheHomeKeyCancels() throws Exception {
        app("com.example.a", 1_000_000L);
        app("com.example.b", 1_000_000L);
        connectService();
        ScanningDataActivity activity = scan();
        activity.findViewById(R.id.btn_clean_up).performClick();
        // Nobody plays Settings here, so the first details page is never answered; after 6.1 s
        // exactly one time-out has been recorded.
        AppTestSupport.run(6100);
        assertEquals("one details page timed out", 1, new ScanPreferences(activity).getReportCount());
        // ACTION_CLOSE_SYSTEM_DIALOGS with the reason homekey is what the system broadcasts for
        // the Home key; the clean then gives up and opens MainActivity3.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppTestSupport.run(10);
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
    }

    @Test
    public void anAppWithAStyledLabelIsScanned() throws Exception {
        app("com.example.styled", 2_000_000L);
        // The label becomes a Spanned with bold styling; the scan still counts the 2 MB cache of
        // an app labelled this way.
        shadowOf(AppTestSupport.app().getPackageManager()).getInternalMutablePackageInfo("com.example.styled")
                .applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Styled</b>", Html.FROM_HTML_MODE_LEGACY);
        assertEquals("Clean junk 2.0 MB", text(scan(), R.id.btn_clean_up));
    }

    @Test
    public void finishOpensTheCommonFinalScreenWithTheCleanedSize() {
        // Sizes use decimal megabytes: 12,300,000 bytes shows as 12.3 MB, just as 20,000,000
        // showed as 20.0 MB above.
        Intent intent = new Intent(AppTestSupport.app(), JunkCleanFinishActivity.class).putExtra("real_cleaned_size", 12_300_000L);
        Robolectric.buildActivity(JunkCleanFinishActivity.class, intent).setup();
        Intent finalScreen = AppTestSupport.nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals(AppTestSupport.app().getString(R.string.junk_cleaner_title), finalScreen.getStringExtra("title_bar"));
        assertEquals("12.3 MB", finalScreen.getStringExtra("complete_text"));
        assertEquals(R.color.colorFinalScreenJunkCleaner, finalScreen.getIntExtra("main_background_color", 0));
    }
}
