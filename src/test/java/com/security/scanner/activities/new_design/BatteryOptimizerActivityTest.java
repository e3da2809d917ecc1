/*
 * Checks the battery optimizer screen: the estimates for the current charge, the check mark on the
 * stored mode, and what a mode button does when the app may not write system settings. In that
 * case the button shows a dialog. OK opens a settings request whose request code carries the mode,
 * and only a granted result then opens that mode's apply screen. The helpers tap and run posted
 * work, and confirmDialog presses OK and returns the settings request recorded for a result.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.PowerModeExtremeApplyActivity;
import com.security.scanner.activities.PowerModeSavingApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizerActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each tap runs 100 ms of posted work, so dialogs and started screens are in place before the
     * checks.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.run(100);
    }

    /** OK on the write-settings dialog (it posts the click); returns the system screen it opened. */
    private static ShadowActivity.IntentForResult confirmDialog(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);
        // The same settings request is also recorded as a plain started activity. Taking it off
        // here means later nextStarted() checks only see what the result opens.
        AppTestSupport.nextStarted();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheEstimatesAndAModeButtonAsksForTheGrantThenOpensItsApplyScreen() {
        // The charge is 40%; the three estimates below are what the screen computes for each mode
        // at that level.
        AppTestSupport.battery(40, 310);
        AppTestSupport.canWriteSettings(false);
        BatteryOptimizerActivity activity = Robolectric.buildActivity(BatteryOptimizerActivity.class,
                new Intent(AppTestSupport.app(), BatteryOptimizerActivity.class)).setup().get();
        AppTestSupport.run(100);

        assertEquals("40%", text(activity, R.id.tv_battery_percentage));
        assertEquals("5h 20m", text(activity, R.id.tv_normal_status));
        assertEquals("9h 25m", text(activity, R.id.tv_ultra_status));
        assertEquals("22h 0m", text(activity, R.id.tv_extreme_status));
        assertEquals("stored mode 0: normal", "5h 20m", text(activity, R.id.tv_battery_remaining));
        // Only the stored mode shows its check mark.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_normal_check_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_extreme_check_indicator).getVisibility());

        // Without the write-settings grant, the extreme button first shows an explanation dialog
        // instead of opening its screen.
        tap(activity, R.id.btn_extreme_mode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult request = confirmDialog(activity);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), request.intent.getData());
        assertEquals("the request code carries the mode", 3, request.requestCode);

        // A cancelled result, with the grant still missing, opens nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull("refused: nothing opens", AppTestSupport.nextStarted());
        tap(activity, R.id.btn_extreme_mode);
        request = confirmDialog(activity);
        // The grant is set before the OK result arrives, so the activity finds settings writable
        // and opens the extreme apply screen.
        AppTestSupport.canWriteSettings(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(PowerModeExtremeApplyActivity.class.getName(), AppTestSupport.nextStartedClass());

        // With the grant now held, ultra opens its apply screen directly, with no dialog.
        tap(activity, R.id.btn_ultra_mode);
        assertEquals(PowerModeSavingApplyActivity.class.getName(), AppTestSupport.nextStartedClass());
        // Normal is already the stored mode, so tapping it only shows a toast.
        tap(activity, R.id.btn_normal_mode);
        assertNull("normal is the stored mode", AppTestSupport.nextStarted());
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.normal_mode_applied), R.id.textView1));
    }
}
