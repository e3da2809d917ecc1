/*
 * Tests the detail screens reached from the WhatsApp cleaner. After a scan, tapping a group's
 * handle must start ListDetailActivity or TileDetailActivity, and the test builds the started
 * screen from that intent. The list test checks grouping by date and by size, select all,
 * unticking a group and a single file, and the delete button's running total; the tile test checks
 * the grid and a single selection. Both end by confirming the delete, which must hand over to
 * ResultActivity with the group's type, so the files still exist afterwards.
 */
package com.rc.features.cyrirex.socialmediacleaner;

import static com.rc.features.cyrirex.socialmediacleaner.CleanerScanTest.scanned;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.file;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.inRow;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.open;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.texts;
import static com.rc.features.cyrirex.socialmediacleaner.CleanerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list.ListDetailActivity;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.tile.TileDetailActivity;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.result.ResultActivity;
import com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui.WhatsAppActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.notification.FileSizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanerDetailTest {
    /**
     * Path under the storage root where the WhatsApp cleaner looks for its media folders.
     */
    private static final String WA = "WhatsApp/Media/";

    @Before
    public void setUp() {
        // Permissions, legacy storage and Picasso's provider must all be in place before any
        // cleaner scans.
        CleanerTestSupport.storageAccess();
    }

    /** Scans WhatsApp and taps the handle of the group with this title; builds the screen it starts. */
    private static <A extends ListDetailActivity> A detail(String group, int handle, Class<A> screen) throws Exception {
        WhatsAppActivity whatsApp = open("whatsapp", WhatsAppActivity.class).get();
        scanned(whatsApp);
        // List groups and tile groups have different handle ids, which is why the caller passes
        // btn_handle or btn_tile_handle.
        inRow(whatsApp.getBinding().getRoot(), group, handle).performClick();
        AppTestSupport.run(100);
        Intent intent = AppTestSupport.nextStarted();
        // Checking the class before building means a wrong target fails with a clear assert here,
        // rather than as an odd error in setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String deleteText(ListDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.btn_delete)).getText().toString();
    }

    /**
     * The delete button only opens a confirmation dialog. Its positive button must start
     * ResultActivity with this type, and the type decides which stored rows that screen cleans.
     */
    private static void confirmDelete(ListDetailActivity activity, String type) {
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);
        Intent result = AppTestSupport.nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(type, result.getStringExtra("type"));
    }

    @Test
    public void listDetailGroupsBySelectsAndDeletesTheScannedFiles() throws Exception {
        // Three ages (0, 10, 100 days) and three sizes (0.5, 2 and 25 MB) are chosen so that each
        // file lands in a different date header and a different size header.
        File recent = file(WA + "WhatsApp Documents/recent.pdf", 500_000, 0);
        File middle = file(WA + "WhatsApp Documents/middle.pdf", 2_000_000, 10);
        File old = file(WA + "WhatsApp Documents/old.docx", 25_000_000, 100);
        ListDetailActivity activity = detail("Documents", R.id.btn_handle, ListDetailActivity.class);
        View root = activity.findViewById(R.id.rv_items).getRootView();

        waitFor("by date", () -> texts(root).containsAll(List.of("Today", "This month", "Last six months")));
        List<String> shown = texts(root);
        // Newest group first: "Today" must come before "This month".
        assertTrue(shown.indexOf("Today") < shown.indexOf("This month"));
        ((Spinner) activity.findViewById(R.id.sp_filter)).setSelection(1);
        waitFor("by size", () -> texts(root).containsAll(List.of("20 MB to 50 MB", "1 MB to 20 MB", "Up to 1 MB")));
        // Nothing is selected yet, so the button shows the plain delete label with no size.
        assertEquals(getText(R.string.delete), deleteText(activity));

        activity.findViewById(R.id.cb_select_all).performClick();
        // Select all adds 500,000 + 2,000,000 + 25,000,000 = 27,500,000 bytes.
        waitFor("all selected", () -> deleteText(activity).equals("Delete (" + FileSizeFormatter.format(27_500_000) + ")"));
        inRow(root, "20 MB to 50 MB", R.id.header_checkbox).performClick();
        // Unticking the 20 MB to 50 MB header drops old.docx: 27,500,000 − 25,000,000 = 2,500,000.
        waitFor("group unselected", () -> deleteText(activity).equals("Delete (" + FileSizeFormatter.format(2_500_000) + ")"));
        // Id 0 clicks the header row itself, which shows its files so that recent.pdf's row can be
        // found next.
        inRow(root, "Up to 1 MB", 0).performClick();
        AppTestSupport.run(100);
        inRow(root, "recent.pdf", R.id.checkbox).performClick();
        // 2,500,000 − 500,000 = 2,000,000, leaving only middle.pdf selected.
        waitFor("file unselected", () -> deleteText(activity).equals("Delete (" + FileSizeFormatter.format(2_000_000) + ")"));

        confirmDelete(activity, "WHATSAPP_DOCUMENTS");
        // All three files are still there, since this screen only passes the selection on to
        // ResultActivity.
        assertTrue(recent.exists() && middle.exists() && old.exists());
    }

    @Test
    public void tileDetailShowsTheImagesInAGridToSelectAndDelete() throws Exception {
        file(WA + "WhatsApp Images/a.jpg", 300_000, 0);
        file(WA + "WhatsApp Images/b.jpg", 200_000, 0);
        TileDetailActivity activity = detail("Images", R.id.btn_tile_handle, TileDetailActivity.class);
        RecyclerView items = activity.findViewById(R.id.rv_items);
        assertTrue(items.getLayoutManager() instanceof GridLayoutManager);

        waitFor("header", () -> texts(items).contains("Today"));
        // Clicking the "Today" header shows its images, so their names appear and b.jpg's checkbox
        // can be found.
        inRow(items, "Today", 0).performClick();
        AppTestSupport.run(100);
        assertTrue(texts(items).containsAll(List.of("a.jpg", "b.jpg")));
        inRow(items, "b.jpg", R.id.checkbox).performClick();
        // Only b.jpg is ticked, so the total is its 200,000 bytes.
        waitFor("one selected", () -> deleteText(activity).equals("Delete (" + FileSizeFormatter.format(200_000) + ")"));

        confirmDelete(activity, "WHATSAPP_IMAGES");
    }

    @Test
    public void listDetailWithoutTypeToastsAndFinishes() {
        // No type extra is given, so the screen must toast and finish during setup.
        ListDetailActivity activity = Robolectric.buildActivity(ListDetailActivity.class,
                new Intent(AppTestSupport.app(), ListDetailActivity.class)).setup().get();
        assertEquals("Something wrong happen!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static String getText(int id) {
        return AppTestSupport.app().getString(id);
    }
}
