/*
 * Drives the media cleaner screen against files written to external storage. Each test waits for
 * the scan to finish, then checks counting, category filtering, sorting, opening a file and
 * deleting ticked files. The helpers share the activity field, which each test sets before calling
 * them. waitFor alternates sleeps with main-looper runs so that background scan and delete work
 * can finish and post its results. The second test pins down that clean deletes only the ticked
 * files of the category on screen, matching the size the button shows.
 */
package com.rc.features.cyrirex.file_media_cleaner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MediaScanningActivityTest {
    /**
     * Set by each test right after building the screen. list, firstRowName and choose read it, so
     * they can't be called before that.
     */
    private MediaScanningActivity activity;

    /**
     * Writes size zero bytes and stamps the modification time, so a test controls both the size
     * order and the age order of its files.
     */
    private static File file(String path, int size, long lastModified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(lastModified);
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus 20 ms of looper time, roughly five seconds of
        // sleep before the final assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppTestSupport.run(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private String firstRowName() {
        RecyclerView rows = list(R.id.rv_data_list);
        // Only bound rows have a holder. Position 0 of the laid-out list is bound, while a
        // position far down could give null here.
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_media_name)).getText().toString();
    }

    private void choose(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // The spinner's selection reaches its listener through the main looper, so this run lets
        // the list refilter or resort before the caller reads it.
        AppTestSupport.run(100);
    }

    private static String toast() {
        // Reads the text from the textView1 of the toast's custom view, which is where these
        // toasts hold their message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void scansFiltersSortsOpensAndDeletesTheSelectedFiles() throws Exception {
        // Sizes and times are set so that the two orders differ. By size, clip.mp4 (5000) comes
        // first; by age, old.jpg, with the smallest timestamp, comes first.
        File oldPhoto = file("DCIM/old.jpg", 3000, 1_500_000_000_000L);
        File photo = file("DCIM/new.png", 1000, 1_700_000_000_000L);
        File clip = file("Movies/clip.mp4", 5000, 1_600_000_000_000L);
        file("Music/song.mp3", 2000, 1_600_000_000_000L);
        file("Documents/report.pdf", 4000, 1_600_000_000_000L);
        file("Download/blob.bin", 100, 1_600_000_000_000L);

        activity = Robolectric.buildActivity(MediaScanningActivity.class,
                new Intent(AppTestSupport.app(), MediaScanningActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        // The counter includes all six files, blob.bin among them, although the list below holds
        // only five.
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_file_counter)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.scanning_layout).getVisibility());

        // All files, largest first, in the list; the unknown .bin is counted but not listed.
        assertEquals(5, list(R.id.rv_data_list).getAdapter().getItemCount());
        // The default sort is largest first: 5000 bytes beats report.pdf's 4000 and old.jpg's
        // 3000.
        assertEquals("clip.mp4", firstRowName());
        // Choice 2 puts old.jpg first. Its timestamp is the smallest of the six, so this choice
        // sorts oldest first.
        choose(R.id.spinner_sorting, 2);
        assertEquals("old.jpg", firstRowName());

        activity.findViewById(R.id.btn_clean).performClick();
        // With nothing ticked, clean only shows a toast and opens no dialog.
        assertEquals(AppTestSupport.app().getString(R.string.no_file_selected), toast());

        // Tapping a file opens it in another app through the FileProvider.
        list(R.id.rv_data_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is now old.jpg, so the started view intent must carry the JPEG type and a content
        // URI from the app's provider authority.
        Intent view = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.security.scanner.provider", view.getData().getAuthority());
        assertEquals("image/jpeg", view.getType());

        // Images: the grid, oldest first; selecting the old photo shows its size on the clean button.
        choose(R.id.spinner_category, 1);
        assertEquals(View.VISIBLE, list(R.id.rv_data_tile).getVisibility());
        assertEquals(View.INVISIBLE, list(R.id.rv_data_list).getVisibility());
        assertEquals(2, list(R.id.rv_data_tile).getAdapter().getItemCount());
        // The oldest-first sort carries over to the grid, so position 0 is old.jpg. Its 3000 bytes
        // show as "(3.0 kB)", that is 3000 / 1000 in decimal kB.
        list(R.id.rv_data_tile).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_media_select).performClick();
        assertEquals("(3.0 kB)", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());

        activity.findViewById(R.id.btn_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes off the main thread, so this polls until the files_deleted toast
        // appears, not just any toast.
        waitFor(() -> ShadowToast.getLatestToast() != null
                && toast().equals(AppTestSupport.app().getString(R.string.files_deleted)));
        assertFalse(oldPhoto.exists());
        assertTrue(photo.exists() && clip.exists());
        // Only new.png is left in the grid, and the size label clears to empty once nothing is
        // ticked.
        assertEquals(1, list(R.id.rv_data_tile).getAdapter().getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());
    }

    @Test
    public void cleanDeletesOnlyTheShownCategorysTickedFilesThatTheButtonCounts() throws Exception {
        File track = file("Music/track.flac", 6000, 1_600_000_000_000L);
        File budget = file("Documents/budget.xlsx", 4500, 1_600_000_000_000L);
        activity = Robolectric.buildActivity(MediaScanningActivity.class,
                new Intent(AppTestSupport.app(), MediaScanningActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);

        // Category 3 lists only track.flac, so ticking row 0 gives 6000 bytes, shown as "(6.0
        // kB)".
        choose(R.id.spinner_category, 3);
        list(R.id.rv_data_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_media_select).performClick();
        assertEquals("(6.0 kB)", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());
        choose(R.id.spinner_category, 4);
        list(R.id.rv_data_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_media_select).performClick();
        // After switching to category 4 and ticking budget.xlsx, the label shows only its 4500
        // bytes, not the 10.5 kB of both ticks.
        assertEquals("(4.5 kB)", ((TextView) activity.findViewById(R.id.tv_clean_size)).getText().toString());

        activity.findViewById(R.id.btn_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null
                && toast().equals(AppTestSupport.app().getString(R.string.files_deleted)));
        assertFalse(budget.exists());
        // Clean ran with category 4 on screen, so only budget.xlsx goes. track.flac stays even
        // though it is still ticked.
        assertTrue("the other category's ticked file stays", track.exists());
    }
}
