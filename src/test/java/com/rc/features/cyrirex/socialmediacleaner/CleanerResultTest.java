/*
 * Tests the two result screens against rows inserted straight into the scanned-result database.
 * setUp writes two images and stores one row for each, with only chosen.jpg checked, all under the
 * type WHATSAPP_IMAGES that both screens are started with. The newer ResultActivity must delete
 * only the checked file, run its arc to 100 and start the final screen. The older one must show
 * the checked total once its loading layout gives way.
 */
package com.rc.features.cyrirex.socialmediacleaner;

import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.file;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDao;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.result.ResultActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.animations.ArcProgress;
import com.security.scanner.notification.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;

import lib.common.core.features.registry.FeatureRegistry;

import static com.rc.features.cyrirex.social_media_cleaner.base.database.ScannedResultDaoKt.scannedResultDatabase;

@RunWith(RobolectricTestRunner.class)
public class CleanerResultTest {
    private File chosen;
    private File kept;

    /** Two scanned images, the first selected on the detail screen; stored off the main thread as Room asks. */
    @Before
    public void setUp() throws Exception {
        CleanerTestSupport.storageAccess();
        FeatureRegistry.setHomeActivityClassName(MainActivity3.class.getName());
        chosen = file("WhatsApp/Media/WhatsApp Images/chosen.jpg", 1_000_000, 0);
        kept = file("WhatsApp/Media/WhatsApp Images/kept.jpg", 2_000_000, 0);
        ScannedResultDao dao = scannedResultDatabase(AppTestSupport.app()).getScannedResultDao();
        // Both calls must return the same DAO instance, so the rows inserted here go into the
        // database the screens read.
        assertSame(dao, scannedResultDatabase(AppTestSupport.app()).getScannedResultDao());
        MediaFile first = row(chosen);
        first.setChecked(true);
        // get() blocks until the insert is done, so the rows exist before any screen is built; if
        // the insert fails, its error comes back out of get().
        Executors.newSingleThreadExecutor().submit(() -> dao.insert(Arrays.asList(first, row(kept)))).get();
    }

    private static MediaFile row(File file) {
        // The type string must equal the extra that forType sets, or the screens would find no
        // rows of this type.
        return new MediaFile(0, file.getPath(), Uri.fromFile(file).toString(), file.getName(), file.lastModified(),
                file.length(), "WHATSAPP_IMAGES", "TODAY", "TWENTY_MB");
    }

    private static Intent forType(Class<?> screen) {
        return new Intent(AppTestSupport.app(), screen).putExtra("type", "WHATSAPP_IMAGES");
    }

    @Test
    public void resultCleansTheSelectionThenOpensTheFinalScreen() throws Exception {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, forType(ResultActivity.class)).setup().get();
        ArcProgress progress = activity.findViewById(R.id.scan_progress);
        // Waits first for the arc to move, showing the cleaning has started, then for the final
        // screen to be started.
        waitFor("progress", () -> progress.getProgress() > 0);

        Application app = (Application) AppTestSupport.app();
        // Peeks instead of taking the intent, so polling doesn't use up the intent that
        // nextStarted() reads next.
        waitFor("final screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent finalScreen = AppTestSupport.nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        // Only the checked row counts, so the description gives chosen.jpg's 1,000,000 bytes, not
        // the 3,000,000 of both files.
        assertEquals("Cleaned " + FileSizeFormatter.format(1_000_000), finalScreen.getStringExtra("description_text"));
        assertEquals(100, progress.getProgress());
        assertFalse(chosen.exists());
        assertTrue(kept.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderResultScreenShowsTheTypesTotalAfterItsInterstitial() throws Exception {
        // A second ResultActivity with the same simple name in another package, so it is named in
        // full.
        com.rc.features.cyrirex.social_media_cleaner.base.ui.result.ResultActivity activity = Robolectric.buildActivity(
                com.rc.features.cyrirex.social_media_cleaner.base.ui.result.ResultActivity.class,
                forType(com.rc.features.cyrirex.social_media_cleaner.base.ui.result.ResultActivity.class)).setup().get();
        // Straight after setup the loading layout must show. The result only appears once the main
        // layout becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());

        waitFor("result", () -> activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals(FileSizeFormatter.format(1_000_000) + " cleaned",
                ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("WhatsApp Cleaner", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
