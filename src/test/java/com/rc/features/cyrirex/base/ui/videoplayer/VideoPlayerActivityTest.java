/*
 * Tests the video player's lifecycle and its guards against bad input. The first test writes a 2
 * KB file, launches it through VideoPlayerLauncher, seeks, then pauses and resumes the activity
 * controller. Pausing must idle the player, and resuming must build a new one on the same URI at
 * the saved position. The second test starts the screen once without the path extra and once with
 * a path that doesn't exist, and checks each toast and that the activity finishes.
 */
package com.rc.features.cyrirex.base.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void preparesTheFileReleasesOnPauseAndResumesAtTheSavedPosition() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The content is 2048 zero bytes. The assertions only look at the media item's URI,
            // the playback state and the position, never at decoded output.
            out.write(new byte[2048]);
        }

        new VideoPlayerLauncher(Robolectric.setupActivity(Activity.class), video.getPath()).launch();
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, AppTestSupport.nextStarted()).setup();
        PlayerView view = controller.get().findViewById(R.id.video_player);
        Player first = view.getPlayer();
        assertEquals(Uri.fromFile(video), first.getCurrentMediaItem().playbackProperties.uri);
        // 1500 ms is the position the replacement player must report after the resume.
        first.seekTo(0, 1500);

        controller.pause();
        // Pausing must drop the first player to STATE_IDLE. This is how the test sees that the
        // activity let go of it on pause.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        controller.resume();
        Player second = view.getPlayer();
        // Resume has to create a fresh player instance, not reuse the paused one, yet carry over
        // both the URI and the 1500 ms position.
        assertNotSame(first, second);
        assertEquals(Uri.fromFile(video), second.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(1500, second.getCurrentPosition());
        // Runs the rest of the lifecycle so the activity gets its pause, stop and destroy
        // callbacks before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void aMissingExtraOrFileShowsItsToastAndFinishes() {
        // A bare intent with no extras: the activity has to toast and finish during setup.
        VideoPlayerActivity noExtra = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(AppTestSupport.app(), VideoPlayerActivity.class)).setup().get();
        assertEquals("File Path not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(noExtra.isFinishing());

        // This path is never created, so the extra is present but the file is missing, which must
        // give a toast of its own.
        new VideoPlayerLauncher(Robolectric.setupActivity(Activity.class), "/sdcard/Movies/gone.mp4").launch();
        VideoPlayerActivity gone = Robolectric.buildActivity(VideoPlayerActivity.class, AppTestSupport.nextStarted()).setup().get();
        assertEquals("File not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());
    }
}
