/*
 * Tests the three power-mode apply screens and the two info screens. When settings may be written,
 * an apply screen stores the current device states and a mode number in PowerPreferences (0
 * normal, 1 saving, 2 extreme). It then writes its own settings, fills its rows to 100% and
 * reopens BatteryOptimizerActivity; without the grant it first asks for the system screen. The
 * info screens compute the added battery time from four string extras, fill a checklist and open
 * their apply screen. AppTestSupport.canWriteSettings is set before an apply screen starts.
 */
package com.security.scanner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.BatteryOptimizerActivity;
import com.security.scanner.misc.PowerPreferences;
import com.security.scanner.model.TextItem;
import com.security.scanner.power.PowerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerModeActivitiesTest {

    /** Started as the battery optimizer and the info screens start it: a plain intent. */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(AppTestSupport.app(), screen)).setup().get();
        AppTestSupport.run(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fill runs, the interstitial stand-in reports done and the optimizer opens again. */
    private static void assertFilledAndBackToOptimizer(Activity activity, int... rows) {
        // 3 s of clock is enough for the fill to reach 100% and hand over to the optimizer.
        AppTestSupport.run(3000);
        assertEquals("100%", text(activity, R.id.completion));
        for (int row : rows) {
            // Alpha 1, compared exactly, means each listed row has been fully revealed.
            assertEquals(1f, activity.findViewById(row).getAlpha(), 0f);
        }
        assertEquals(BatteryOptimizerActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extremeModeSavesTheStatesWritesItsSettingsAndTheOptimizerShowsIt() {
        ContentResolver cr = AppTestSupport.app().getContentResolver();
        // Every state starts switched on, so each saved value differs from what extreme mode
        // writes.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 180);
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        ContentResolver.setMasterSyncAutomatically(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppTestSupport.canWriteSettings(true);

        PowerModeExtremeApplyActivity activity = start(PowerModeExtremeApplyActivity.class);

        PowerPreferences saved = new PowerPreferences(activity);
        // Mode 2 is stored for extreme, and each saved field holds the state from before the
        // switch.
        assertEquals(2, saved.getMode());
        assertTrue(saved.getBrightnessAuto());
        assertEquals(180, saved.getBrightness());
        assertEquals(1, saved.getAutorotation());
        assertTrue(saved.getSync());
        assertTrue(saved.getBluetooth());
        // Extreme mode writes manual brightness 20, rotation off, sync off and Bluetooth off.
        assertEquals(20, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Extreme animates five rows; saving and normal below animate four.
        assertFilledAndBackToOptimizer(activity, R.id.ist, R.id.sec, R.id.thi, R.id.fou, R.id.fif);
        AppTestSupport.battery(40, 300);
        BatteryOptimizerActivity optimizer = start(BatteryOptimizerActivity.class);
        assertEquals(View.VISIBLE, optimizer.findViewById(R.id.iv_extreme_check_indicator).getVisibility());
        assertEquals(View.GONE, optimizer.findViewById(R.id.iv_normal_check_indicator).getVisibility());
        assertEquals("22h 0m", text(optimizer, R.id.tv_battery_remaining));
    }

    @Test
    public void extremeModeKeepsTheSavedRotationThatAnEarlierModeTurnedOff() {
        PowerPreferences saved = new PowerPreferences(AppTestSupport.app());
        // The saved rotation is 1 while the device is at 0, as after an earlier mode switched it
        // off; extreme keeps the saved 1 instead of storing the current 0.
        saved.setAutorotation(1);
        Settings.System.putInt(AppTestSupport.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        AppTestSupport.canWriteSettings(true);
        start(PowerModeExtremeApplyActivity.class);
        assertEquals(1, saved.getAutorotation());
    }

    @Test
    public void withoutTheGrantTheDialogOpensTheSystemScreenAndARefusalReturnsToTheOptimizer() {
        AppTestSupport.canWriteSettings(false);
        PowerModeNormalApplyActivity activity = start(PowerModeNormalApplyActivity.class);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);
        // The plain started-activity record of that launch is taken off first, so the later
        // nextStartedClass sees only what the refusal starts.
        AppTestSupport.nextStarted();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(1, request.requestCode);

        // RESULT_CANCELED means the user left the grant off; the screen returns to the optimizer
        // and stores no mode, so the mode stays 0.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(BatteryOptimizerActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(activity.isFinishing());
        assertEquals("nothing was applied", 0, new PowerPreferences(activity).getMode());
    }

    @Test
    public void normalAndSavingRunTheirRowsStoreTheirModeAndReturnToTheOptimizer() {
        AppTestSupport.canWriteSettings(true);
        PowerPreferences saved = new PowerPreferences(AppTestSupport.app());
        // The mode starts at 2, so saving's 1 and normal's 0 are both visible changes.
        saved.setMode(2);

        assertFilledAndBackToOptimizer(start(PowerModeSavingApplyActivity.class), R.id.ist, R.id.sec, R.id.thi, R.id.fou);
        assertEquals(1, saved.getMode());
        assertFilledAndBackToOptimizer(start(PowerModeNormalApplyActivity.class), R.id.ist, R.id.sec, R.id.thi, R.id.fou);
        assertEquals(0, saved.getMode());
    }

    private static <T extends Activity> T info(Class<T> screen, String hour, String hourNormal, String minutes,
                                               String minutesNormal) {
        Intent intent = new Intent(AppTestSupport.app(), screen);
        // A null hour leaves out all four extras, which drives the fallback.
        if (hour != null) {
            intent.putExtra("hour", hour).putExtra("hournormal", hourNormal)
                    .putExtra("minutes", minutes).putExtra("minutesnormal", minutesNormal);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.run(100);
        return activity;
    }

    private static List<String> checklist(Activity activity) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's items directly, so the whole checklist is seen whichever rows are
        // laid out.
        for (TextItem item : ((PowerItemAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).items) {
            rows.add(item.getText());
        }
        return rows;
    }

    @Test
    public void infoScreensShowTheExtraTimeAndTheirChecklistAndOpenTheirApplyScreen() {
        // Extreme takes values with h and m suffixes: 30 − 9 = 21 h and 55 − 10 = 45 m.
        PowerModeExtremeInfoActivity extreme = info(PowerModeExtremeInfoActivity.class, "30h", "9h", "55m", "10m");
        assertEquals("(+21 h 45 m)", text(extreme, R.id.tv_added_time));
        // The description repeats the added time, without brackets, after the localized prefix.
        assertEquals(extreme.getString(R.string.extended_battery_up_to) + " 21h 45m", text(extreme, R.id.tv_description));
        // 6 s lets all six extreme rows appear; cpu_scanner4 comes last, after 5 and 6.
        AppTestSupport.run(6000);
        assertEquals(Arrays.asList(extreme.getString(R.string.cpu_scanner1u), extreme.getString(R.string.cpu_scanner2),
                extreme.getString(R.string.cpu_scanner3), extreme.getString(R.string.cpu_scanner5),
                extreme.getString(R.string.cpu_scanner6), extreme.getString(R.string.cpu_scanner4)), checklist(extreme));
        extreme.findViewById(R.id.btn_apply).performClick();
        assertEquals(PowerModeExtremeApplyActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(extreme.isFinishing());

        // Saving takes bare numbers: 14 − 9 = 5 h and 25 − 10 = 15 m.
        PowerModeSavingInfoActivity saving = info(PowerModeSavingInfoActivity.class, "14", "9", "25", "10");
        assertEquals("(+5 h 15 m)", text(saving, R.id.tv_added_time));
        // 4 s fills saving's four rows, in plain order and starting with cpu_scanner1 rather than
        // cpu_scanner1u.
        AppTestSupport.run(4000);
        assertEquals(Arrays.asList(saving.getString(R.string.cpu_scanner1), saving.getString(R.string.cpu_scanner2),
                saving.getString(R.string.cpu_scanner3), saving.getString(R.string.cpu_scanner4)), checklist(saving));
        // Saving's apply control is bg_battery_apply and extreme's is btn_apply; each one closes
        // its info screen.
        saving.findViewById(R.id.bg_battery_apply).performClick();
        assertEquals(PowerModeSavingApplyActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(saving.isFinishing());
    }

    @Test
    public void infoScreensBorrowAnHourWhenTheModesMinutesAreFewer() {
        // Minutes borrow from hours: 9h 20m − 6h 45m = 2 h 35 m, and 12:10 − 9:40 = 2 h 30 m.
        assertEquals("(+2 h 35 m)", text(info(PowerModeExtremeInfoActivity.class, "9h", "6h", "20m", "45m"), R.id.tv_added_time));
        assertEquals("(+2 h 30 m)", text(info(PowerModeSavingInfoActivity.class, "12", "9", "10", "40"), R.id.tv_added_time));
    }

    @Test
    public void infoScreensFallBackWhenTheExtrasAreMissingOrEqual() {
        // With no extras, extreme shows +4 h 7 m; with equal values, saving shows +3 h 5 m.
        assertEquals("(+4 h 7 m)", text(info(PowerModeExtremeInfoActivity.class, null, null, null, null), R.id.tv_added_time));
        assertEquals("(+3 h 5 m)", text(info(PowerModeSavingInfoActivity.class, "9h", "9h", "10m", "10m"), R.id.tv_added_time));
    }
}
