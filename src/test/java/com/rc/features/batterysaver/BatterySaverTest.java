/*
 * Exercises the battery saver across its screens. Both main screens read the stored mode to check
 * a radio, show the estimated time left and hand off to BatterySaverApplyActivity with the mode id
 * in "current_mode". The apply screen, through BatterySaverApplyViewModel, writes system settings,
 * stores the mode in PowerPreferences and opens the final screen. PowerPreferences is the state
 * shared between them: storeMode seeds it and the apply step overwrites it. Every test resets the
 * static view-model factory first, and the apply tests wait in real time while idling the main
 * looper.
 */
package com.rc.features.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rc.features.batterysaver.model.BatteryMode;
import com.rc.features.batterysaver.ui.apply.BatterySaverApplyActivity;
import com.rc.features.batterysaver.ui.apply.BatterySaverApplyViewModel;
import com.rc.features.batterysaver.ui.main.BatterySaverMainActivity;
import com.rc.features.batterysaver.ui.main.BatterySaverMainV2Activity;
import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.PowerPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.FeatureType;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    /**
     * The view-model factory keeps the first Application it was given in a static; each test has
     * its own Application, so the screens' view models must not get an earlier one.
     */
    @Before
    public void freshViewModelFactory() throws ReflectiveOperationException {
        // Setting the static to null makes the next AndroidViewModelFactory.getInstance call build
        // a new factory around the current Application.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Every screen is taken to resumed with setup(), then AppTestSupport.run(100) lets work posted
     * during start-up run before the checks.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.run(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.run(100);
    }

    /**
     * Stores the id the main screens read on start; in the tests below id 1 leaves the prolong
     * radio checked and id 0 the general radio.
     */
    private static void storeMode(int id) {
        new PowerPreferences(AppTestSupport.app()).setMode(id);
    }

    @Test
    public void v2FromTheHomeIconShowsTheTimeLeftStagesAModeAppliesItAndAsksBeforeLeaving() {
        // From the assertion messages, each mode's full-charge minutes are scaled by the level:
        // prolong is 1200 min, so at 47 % it is 564 min, shown as 9 h 24 min.
        AppTestSupport.battery(47, 300);
        AppTestSupport.canWriteSettings(true);
        storeMode(1);
        // Opening through the registry with "HomeIcon" and MainActivity3 as caller routes to the
        // V2 screen, and the back confirmation later returns to that caller.
        FeatureRegistry.findById(FeatureType.BATTERY_SAVER.getId())
                .open(AppTestSupport.app(), "HomeIcon", MainActivity3.class.getName(), null);
        Intent opened = AppTestSupport.nextStarted();
        assertEquals(BatterySaverMainV2Activity.class.getName(), opened.getComponent().getClassName());
        BatterySaverMainV2Activity activity = start(BatterySaverMainV2Activity.class, opened);

        assertEquals("prolong: 1200 min at 47 %", "9", text(activity, R.id.remaining_hours_text));
        assertEquals("24", text(activity, R.id.remaining_minutes_text));
        assertTrue(checked(activity, R.id.prolong_radio));

        // Tapping a card only moves the checked radio; only the apply button starts the apply
        // screen, passing the staged id.
        tap(activity, R.id.sleep_card);
        assertTrue(checked(activity, R.id.sleep_radio));
        assertFalse(checked(activity, R.id.prolong_radio));
        assertNull("a tap only stages the mode", AppTestSupport.nextStarted());
        tap(activity, R.id.apply_button);
        Intent apply = AppTestSupport.nextStarted();
        assertEquals(BatterySaverApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(BatteryMode.SLEEP.getId(), apply.getIntExtra("current_mode", -1));

        // Staging gaming without applying leaves a pending change, so back shows a framework
        // AlertDialog instead of leaving; its positive button opens MainActivity3 and finishes the
        // screen.
        tap(activity, R.id.gaming_card);
        activity.onBackPressed();
        AppTestSupport.run(100);
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("a staged change asks first", ask.isShowing());
        assertNull(AppTestSupport.nextStarted());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);
        Intent home = AppTestSupport.nextStarted();
        assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void v1ShowsTheLevelAsksForTheGrantThenAppliesOnTapAndTheModeOnShowsItsToast() {
        AppTestSupport.battery(80, 300);
        // Without the write-settings grant, choosing a mode first shows an AppCompat dialog whose
        // positive button asks for ACTION_MANAGE_WRITE_SETTINGS for a result.
        AppTestSupport.canWriteSettings(false);
        storeMode(0);
        BatterySaverMainActivity activity = start(BatterySaverMainActivity.class,
                new Intent(AppTestSupport.app(), BatterySaverMainActivity.class));
        assertEquals("80%", text(activity, R.id.battery_percent_text));
        // At 80 %, general's 900 min becomes 720 min, exactly 12 h with no minutes left over.
        assertEquals("general: 900 min at 80 %", "12", text(activity, R.id.remaining_hours_text));
        assertTrue(checked(activity, R.id.general_radio));

        tap(activity, R.id.gaming_radio);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.run(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // Carrying the mode id as the request code lets the screen know which mode to apply when
        // the result comes back.
        assertEquals("the request code carries the mode", BatteryMode.GAMING.getId(), request.requestCode);
        // Drops the next started intent so that the nextStarted after the result returns the apply
        // screen's intent.
        AppTestSupport.nextStarted();
        AppTestSupport.canWriteSettings(true);
        // The grant is switched on before the result arrives, and the screen then opens the apply
        // screen for gaming.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent apply = AppTestSupport.nextStarted();
        assertEquals(BatterySaverApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(BatteryMode.GAMING.getId(), apply.getIntExtra("current_mode", -1));

        // General is the stored mode here (id 0), so tapping it starts nothing and only shows the
        // already-on toast.
        tap(activity, R.id.general_card);
        assertNull(AppTestSupport.nextStarted());
        assertEquals(activity.getString(R.string.ba_general_mode_already_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeDetailDialogShowsEachModesRowsAndCloseAndOkDismissIt() {
        BatterySaverMainActivity activity = start(BatterySaverMainActivity.class,
                new Intent(AppTestSupport.app(), BatterySaverMainActivity.class));

        // Each info icon shows one DialogFragment under the tag "Mode Detail Dialog", filled for
        // its mode; sleep's "10 of 255" matches the brightness the apply test finds written.
        tap(activity, R.id.sleep_info);
        DialogFragment dialog = shownDialog(activity);
        TextView title = dialog.requireView().findViewById(R.id.tv_title);
        assertEquals("Sleep", title.getText().toString());
        assertEquals(activity.getString(R.string.batterysaver_sleep_desc), dialogText(dialog, R.id.tv_description));
        assertEquals("On", dialogText(dialog, R.id.tv_vibration_state));
        assertEquals("Off", dialogText(dialog, R.id.tv_bluetooth_state));
        assertEquals("10 of 255", dialogText(dialog, R.id.tv_brightness));
        dialog.requireView().findViewById(R.id.iv_close).performClick();
        AppTestSupport.run(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Mode Detail Dialog"));

        tap(activity, R.id.general_info);
        dialog = shownDialog(activity);
        assertEquals("General", dialogText(dialog, R.id.tv_title));
        assertEquals("Off", dialogText(dialog, R.id.tv_vibration_state));
        assertEquals("no brightness rows for general", android.view.View.GONE,
                dialog.requireView().findViewById(R.id.tv_brightness).getVisibility());
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.run(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Mode Detail Dialog"));
    }

    @Test
    public void modeDetailDialogIsShownAgainAfterTheScreenIsRecreated() {
        ActivityController<BatterySaverMainActivity> screen = Robolectric.buildActivity(BatterySaverMainActivity.class,
                new Intent(AppTestSupport.app(), BatterySaverMainActivity.class)).setup();
        tap(screen.get(), R.id.sleep_info);
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog
        // fragment, and the title shows it still holds the sleep details.
        screen.recreate();
        AppTestSupport.run(100);
        assertEquals("Sleep", dialogText(shownDialog(screen.get()), R.id.tv_title));
    }

    private static DialogFragment shownDialog(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Mode Detail Dialog");
        assertTrue(dialog.requireDialog().isShowing());
        return dialog;
    }

    private static String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void applyRunsToHundredWritesTheModesSettingsStoresItAndOpensTheFinalScreen() throws Exception {
        Context app = AppTestSupport.app();
        ContentResolver cr = app.getContentResolver();
        // Each start value differs from what sleep writes, so every change can be seen: rotation
        // 1, manual brightness 200, a 120 000 ms timeout, sync, Bluetooth and Wi-Fi on, normal
        // ringer.
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        ContentResolver.setMasterSyncAutomatically(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Besides the settings, sleep must store its id and mark the feature as last opened before
        // it opens the final screen and finishes.
        BatterySaverApplyActivity activity = applyMode(BatteryMode.SLEEP.getId());
        assertEquals("100%", text(activity, R.id.progress_text));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(10, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(BatteryMode.SLEEP.getId(), new PowerPreferences(app).getMode());
        assertTrue(FeatureRegistry.getLastOpened(app, FeatureType.BATTERY_SAVER.getId()) > 0);
        Intent finalScreen = AppTestSupport.nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals("Battery optimized", finalScreen.getStringExtra("complete_text"));
        assertTrue(activity.isFinishing());

        // General puts back the rotation and Wi-Fi state seen before sleep but uses fixed values
        // for brightness (30) and timeout (60 000 ms) instead of the earlier 200 and 120 000, and
        // leaves Bluetooth off.
        applyMode(BatteryMode.GENERAL.getId());
        assertEquals("the saved rotation comes back", 1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue("on again, as it was before sleep", wifi.isWifiEnabled());
        assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(BatteryMode.GENERAL.getId(), new PowerPreferences(app).getMode());
    }

    @Test
    public void aSecondModeThatTurnsWifiAndRotationOffKeepsTheOriginalsForGeneral() {
        Context app = AppTestSupport.app();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The view model is driven directly, without the progress screen. After sleep has turned
        // rotation and Wi-Fi off, prolong must not take those off states as the originals, which
        // general then restores.
        BatterySaverApplyViewModel model = new BatterySaverApplyViewModel(RuntimeEnvironment.getApplication());
        model.applyMode(BatteryMode.SLEEP);
        model.applyMode(BatteryMode.PROLONG);
        model.applyMode(BatteryMode.GENERAL);
        // The -1 default tells a missing setting apart from the restored value 1.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(wifi.isWifiEnabled());
    }

    /** The view model ticks in real time (60 x 100 ms) and posts each step to the main looper. */
    private static BatterySaverApplyActivity applyMode(int mode) throws InterruptedException {
        Intent intent = new Intent(AppTestSupport.app(), BatterySaverApplyActivity.class).putExtra("current_mode", mode);
        BatterySaverApplyActivity activity = start(BatterySaverApplyActivity.class, intent);
        // Waits at most 300 × 50 ms, 15 s, for the screen to finish; the 60 steps of 100 ms need
        // about 6 s, and each idle runs the steps posted so far.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
