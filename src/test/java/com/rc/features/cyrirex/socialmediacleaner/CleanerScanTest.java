/*
 * Opens each messenger cleaner through the feature registry, lets it scan files written to
 * storage, and checks the totals and groups it shows. scanned() is also used by the detail test.
 * It waits until either the total is filled in or the empty state shows, so it serves both
 * outcomes. The tests cover WhatsApp's group sums and back navigation, Telegram's folder scope,
 * Instagram's empty state, cleaning a trash group, the file cleaner's exclusions, and tile rows
 * sharing one Picasso.
 */
package com.rc.features.cyrirex.socialmediacleaner;

import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.file;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.inRow;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.open;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.texts;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.rc.features.cyrirex.socialmediacleaner.filecleaner.ui.MediaFileActivity;
import com.rc.features.cyrirex.socialmediacleaner.instagram.ui.InstagramActivity;
import com.rc.features.cyrirex.socialmediacleaner.telegram.ui.TelegramActivity;
import com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui.WhatsAppActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.notification.FileSizeFormatter;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.cleaner.ui.list.tile.TileDelegate;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CleanerScanTest {
    private static final String WA = "WhatsApp/Media/";

    @Before
    public void setUp() {
        CleanerTestSupport.storageAccess();
    }

    /** Waits through the scan and the interstitial until the stored result or the empty state shows. */
    static void scanned(ScanActivity<?> activity) throws InterruptedException {
        // A non-empty total means the result is shown; a visible empty state means there was
        // nothing to show. Either one ends the wait.
        waitFor("scan result", () -> activity.getBinding().tvTotalSizeNumber.length() > 0
                || activity.getBinding().emptyStateLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void whatsAppFromItsTileShowsTheGroupsAndBackReturnsHome() throws Exception {
        // The two images add to 300,000 + 200,000 = 500,000. With the 50,000 voice note and the
        // 1,000,000 backup, the total is 1,550,000.
        file(WA + "WhatsApp Images/a.jpg", 300_000, 0);
        file(WA + "WhatsApp Images/b.jpg", 200_000, 3);
        file(WA + "WhatsApp Voice Notes/v.opus", 50_000, 1);
        // The database backup sits outside Media/ and must show up as the "Old backups" group.
        file("WhatsApp/Databases/msgstore-old.db.crypt14", 1_000_000, 40);
        WhatsAppActivity activity = open("whatsapp", WhatsAppActivity.class).get();

        scanned(activity);
        assertEquals("4", activity.getBinding().tvFileScannedCount.getText().toString());
        List<String> shown = texts(activity.getBinding().getRoot());
        assertTrue(shown.toString(), shown.contains(FileSizeFormatter.format(1_550_000)));
        assertTrue(shown.containsAll(List.of("Images", "2 files", FileSizeFormatter.format(500_000),
                "Voice notes", "1 files", "Old backups", FileSizeFormatter.format(1_000_000))));

        // Back must start MainActivity3 and finish the cleaner.
        activity.onBackPressed();
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telegramScansItsFoldersAndInstagramWithoutFilesShowsTheEmptyState() throws Exception {
        file("Telegram/Telegram Documents/report.pdf", 700_000, 2);
        // A WhatsApp image is written too, to show that the Telegram scan keeps to its own
        // folders: no "Images" group may appear.
        file(WA + "WhatsApp Images/a.jpg", 300_000, 0);
        TelegramActivity telegram = open("telegram", TelegramActivity.class).get();
        scanned(telegram);
        List<String> shown = texts(telegram.getBinding().getRoot());
        assertTrue(shown.toString(), shown.containsAll(List.of("Documents", "1 files", FileSizeFormatter.format(700_000))));
        assertFalse(shown.contains("Images"));

        // Neither file lies in Instagram's folders, so its scan must end in the empty state.
        InstagramActivity instagram = open("instagram", InstagramActivity.class).get();
        scanned(instagram);
        assertEquals(View.VISIBLE, instagram.getBinding().emptyStateLayout.getVisibility());
    }

    @Test
    public void trashCleanAsksThenDeletesTheFilesAndUpdatesTheTotal() throws Exception {
        file(WA + "WhatsApp Images/a.jpg", 300_000, 0);
        File backup = file("WhatsApp/Databases/msgstore-old.db.crypt14", 1_000_000, 40);
        WhatsAppActivity activity = open("whatsapp", WhatsAppActivity.class).get();
        scanned(activity);

        // The clean button in the "Old backups" row only asks first; the file still exists while
        // the dialog is open.
        inRow(activity.getBinding().getRoot(), "Old backups", R.id.btn_junk_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(backup.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);

        waitFor("backup deleted", () -> !backup.exists());
        waitFor("group gone", () -> !texts(activity.getBinding().getRoot()).contains("Old backups"));
        // Once the backup is gone, the total drops to the 300,000 bytes of a.jpg.
        assertEquals(FileSizeFormatter.format(300_000), activity.getBinding().tvTotalSizeNumber.getText().toString());
    }

    @Test
    public void fileCleanerScansStorageOutsideTheMessengersAndAndroid() throws Exception {
        // Only the three plain storage files count, 400,000 + 600,000 + 800,000 = 1,800,000. The
        // WhatsApp image and the file under Android/data are left out.
        file("DCIM/Camera/photo.jpg", 400_000, 0);
        file("Download/report.pdf", 600_000, 0);
        file("Music/song.mp3", 800_000, 0);
        file(WA + "WhatsApp Images/a.jpg", 300_000, 0);
        file("Android/data/other.app/files/cache.jpg", 900_000, 0);
        MediaFileActivity activity = open("media_cleaner", MediaFileActivity.class).get();
        scanned(activity);

        assertEquals(FileSizeFormatter.format(1_800_000), activity.getBinding().tvTotalSizeNumber.getText().toString());
        List<String> shown = texts(activity.getBinding().getRoot());
        assertTrue(shown.toString(), shown.containsAll(List.of("Images", FileSizeFormatter.format(400_000),
                "Audio", FileSizeFormatter.format(800_000), "Documents", FileSizeFormatter.format(600_000))));
    }

    @Test
    public void tileRowsShareOnePicasso() {
        // Both lambdas return Unit.INSTANCE because Kotlin function types that return Unit need an
        // explicit Unit when implemented from Java.
        TileDelegate tiles = new TileDelegate(group -> Unit.INSTANCE, path -> Unit.INSTANCE);
        FrameLayout parent = new FrameLayout(AppTestSupport.app());
        tiles.createViewHolder(parent);
        Picasso first = tiles.getPicasso();
        tiles.createViewHolder(parent);
        // A second view holder must reuse the Picasso created for the first.
        assertSame(first, tiles.getPicasso());
    }
}
