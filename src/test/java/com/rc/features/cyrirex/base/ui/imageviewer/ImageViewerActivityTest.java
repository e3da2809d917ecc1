/*
 * Writes three small PNGs to external storage, launches the image viewer through
 * ImageViewerLauncher at the last of them, then checks the pager and the file-detail dialog. The
 * launcher only fires an intent, which AppTestSupport.nextStarted() hands back, so launch() must
 * come before the viewer is built from that intent. The viewer loads in the background, so the
 * test polls until its progress bar is gone before reading any views.
 */
package com.rc.features.cyrirex.base.ui.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void pagesFromTheStartPositionAndShowsTheDetailsOfTheImageInView() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each width is 40 + i, so photo2.png is 42 by 30, which is the resolution the dialog
            // must show for position 2.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }

        // A cleaner's image tap: the group's images, opened at the tapped one.
        ImageViewerLauncher launcher = new ImageViewerLauncher(Robolectric.setupActivity(Activity.class), paths);
        // Positions are zero-based, so 2 is the third and last path, and the pager's current item
        // must read 2.
        launcher.setPosition(2);
        launcher.launch();
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, AppTestSupport.nextStarted()).setup().get();
        // At most 100 rounds of a 20 ms sleep plus an idle of the main looper, about two seconds
        // in all. Sleeping lets the background load go on, and idling delivers what it posts back.
        // The loop stops as soon as the progress bar is GONE.
        for (int i = 0; i < 100 && activity.findViewById(R.id.progress_bar).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        activity.findViewById(R.id.btn_info).performClick();
        AppTestSupport.run(100);
        // The looper run above is needed because the dialog's fragment transaction is executed
        // later on the main thread, so the tag lookup would find nothing straight after the click.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("File Detail Dialog");
        assertEquals(paths.get(2), text(dialog, R.id.tv_path));
        assertEquals("42 x 30", text(dialog, R.id.tv_resolution));
        assertTrue(dialog.getDialog().findViewById(R.id.tv_resolution_caption).isShown());
    }

    /**
     * Looks the view up in the dialog's own window, not the activity's, since that is where the
     * dialog's views are inflated.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
