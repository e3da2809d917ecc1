/*
 * Checks the file-detail dialog opened from the video player's info button. A 1500-byte file with
 * a fixed modification time is written to external storage. The player is started through its
 * launcher, and the info button is clicked. The test then reads the dialog's rows and confirms
 * that the close button removes both the fragment and its window.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.adapters.fragmentdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rc.features.cyrirex.base.ui.videoplayer.VideoPlayerActivity;
import com.rc.features.cyrirex.base.ui.videoplayer.VideoPlayerLauncher;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class FileDetailDialogTest {

    /** The player's info button: a video has no resolution, so that row is hidden. */
    @Test
    public void showsDateSizeAndPathHidesAnAbsentResolutionAndCloses() throws Exception {
        // The file lives under external storage, and the dialog must show this exact path in its
        // path row.
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 1500 zero bytes are what the size row turns into "1.5 kB", so 1500 / 1000 = 1.5 and
            // the unit is thousands-based.
            out.write(new byte[1500]);
        }
        // The dialog's date row has to reproduce this modification time, formatted as day, short
        // month, year, hour and minute.
        video.setLastModified(new GregorianCalendar(2023, Calendar.MARCH, 15, 10, 30).getTimeInMillis());

        // The launcher only records an intent on the throwaway activity; nextStarted then hands
        // that intent to the player, so launch must come before the build.
        new VideoPlayerLauncher(Robolectric.setupActivity(Activity.class), video.getPath()).launch();
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, AppTestSupport.nextStarted()).setup();
        controller.get().findViewById(R.id.btn_info).performClick();
        // The dialog is shown through a fragment transaction, so the looper must run before the
        // tag lookup can find it.
        AppTestSupport.run(100);
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("File Detail Dialog");
        // The dialog's root view is taken so that every row, including the close button, can be
        // found from one parent.
        View root = dialog.getDialog().findViewById(R.id.tv_date).getRootView();

        assertEquals("15 Mar 2023, 10:30", text(root, R.id.tv_date));
        assertEquals("1.5 kB", text(root, R.id.tv_file_size));
        assertEquals(video.getPath(), text(root, R.id.tv_path));
        for (int id : new int[] {R.id.iv_resolution, R.id.tv_resolution_caption, R.id.tv_resolution}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }

        root.findViewById(R.id.btn_close).performClick();
        AppTestSupport.run(100);
        // Both checks are needed: the fragment must leave the manager and its window must be
        // detached, not just hidden.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("File Detail Dialog"));
        assertFalse(root.isAttachedToWindow());
        // The player is walked through its full lifecycle so nothing it started outlives the test.
        controller.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
