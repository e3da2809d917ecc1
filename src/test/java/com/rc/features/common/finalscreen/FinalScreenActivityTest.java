/*
 * Checks FinalScreenActivity with the intent FinalScreenBuilder really produces. built() sets up a
 * builder as the junk cleaner does, calls show() and takes the started intent, so the activity
 * reads the builder's extras rather than hand-written keys. One test checks the texts, the
 * background colour and the grid of tiles for other features. The other checks that back, with
 * auto-close on, relaunches the calling screen in a new task.
 */
package com.rc.features.common.finalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.features.JunkCleanerFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenActivityTest {

    /** The intent a feature's FinalScreenBuilder sends, as the junk cleaner builds it. */
    private static Intent built() {
        // Read back below: the caller class name, the feature id, the toolbar title "Junk Cleaner"
        // and the completion text "50 MB"; the last two strings are not checked here.
        FinalScreenBuilder builder = new FinalScreenBuilder(AppTestSupport.app(), MainActivity3.class.getName(),
                JunkCleanerFeature.instance.getId(), "Junk Cleaner", "50 MB", "junk_clean", "CleanJunk_FinalScreen");
        builder.setThemeColor(R.color.colorFinalScreenJunkCleaner);
        builder.setDescription("Junk removed");
        builder.show();
        return AppTestSupport.nextStarted();
    }

    private static String text(FinalScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTextsInTheColourAndTheOtherFeaturesAsTiles() {
        FinalScreenActivity activity = Robolectric.buildActivity(FinalScreenActivity.class, built()).setup().get();
        assertEquals("Junk Cleaner", text(activity, R.id.toolbar_title));
        assertEquals("50 MB", text(activity, R.id.tv_complete));
        assertEquals("Junk removed", text(activity, R.id.tv_description));
        // The theme colour resource ends up as a ColorDrawable on the content layout and is
        // compared as a resolved colour value.
        assertEquals(ContextCompat.getColor(activity, R.color.colorFinalScreenJunkCleaner),
                ((ColorDrawable) activity.findViewById(R.id.content_layout).getBackground()).getColor());

        RecyclerView grid = activity.findViewById(R.id.recommend_feature_list);
        // A RecyclerView has no children until it is measured and laid out; an exact 1080 × 4000
        // pass makes it create its rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        List<View> tiles = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int t = 0; t < row.getChildCount(); t++) {
                // Hidden tiles are skipped, so only the features actually shown are counted and
                // checked.
                if (row.getChildAt(t).getVisibility() == View.VISIBLE) {
                    tiles.add(row.getChildAt(t));
                }
            }
        }
        assertTrue(tiles.size() > 1);
        for (View tile : tiles) {
            // The builder got the junk cleaner's own feature id, and that feature must not
            // recommend itself.
            assertTrue("the junk cleaner itself is left out", !((TextView) tile.findViewById(R.id.tile_title)).getText().toString()
                    .equals(activity.getString(R.string.junk_cleaner)));
        }
        // The first tile is used because any shown tile must start some activity; which one
        // depends on the tile order.
        tiles.get(0).performClick();
        assertNotNull("a tile opens its feature", AppTestSupport.nextStarted());
    }

    @Test
    public void backWithAutoCloseRelaunchesTheCaller() {
        FinalScreenActivity activity = Robolectric.buildActivity(FinalScreenActivity.class,
                built().putExtra("auto_close_feature", true)).setup().get();
        activity.onBackPressed();
        Intent caller = AppTestSupport.nextStarted();
        assertEquals(MainActivity3.class.getName(), caller.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                caller.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
    }
}
