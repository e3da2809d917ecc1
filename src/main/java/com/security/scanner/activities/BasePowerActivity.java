/*
 * Switches device power settings (screen brightness, auto-rotation, master sync, Bluetooth, Wi-Fi)
 * and later puts them back. It serves as a base for activities that do this. Subclasses call
 * tryApplyPowerSettings, which checks write access to system settings. With access, it runs their
 * applyPowerSettings at once; without it, it shows a dialog that sends the user off to grant it.
 * The answer comes back through onActivityResult or onRequestPermissionsResult under request code
 * 1, and a refusal opens the battery optimizer screen. Original values are kept in powerState,
 * created in onCreate, by savePowerStates and by each setter before it turns something off; the
 * setters read them back when turning it on.
 */
package com.security.scanner.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.BatteryOptimizerActivity;
import com.security.scanner.misc.PowerPreferences;

public abstract class BasePowerActivity extends Activity {
    /**
     * Holds the captured original settings; it is only created in onCreate, so every method here
     * that touches it must run after that.
     */
    protected PowerPreferences powerState;
    /**
     * Kept in a field so the OK handler can dismiss the very dialog it belongs to.
     */
    private AlertDialog permissionDialog;

    /**
     * Non-cancelable prompt explaining why write access is needed; its only way out is OK, which
     * starts the request.
     */
    private void showWriteSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.system_settings_permission);
        builder.setCancelable(false);

        final Activity activity = this;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // From API 23 writing system settings is a special access granted on a settings
                // screen for this package, not a runtime permission, so the user is sent there and
                // the answer arrives in onActivityResult; older versions go through
                // requestPermissions and onRequestPermissionsResult. Both use request code 1,
                // which is what the two callbacks check for.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 1);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, 1);
                }
                permissionDialog.dismiss();
            }
        });

        Log.d("SScanner-PowerBase", "Before show permissions dialog");
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    /**
     * Captures each group of settings once: a group is read only while powerState has nothing
     * stored for it, so later calls don't overwrite the originals with values this activity has
     * already changed. Each group has its own try, so one failure (for example a null Bluetooth
     * adapter on a device without one) is logged and the remaining groups are still captured.
     */
    protected void savePowerStates() {
        if (!powerState.hasBrightness()) {
            try {
                ContentResolver cr = getContentResolver();
                // The mode is stored as a boolean that is true only when the system reports
                // automatic brightness.
                powerState.setBrightnessAuto(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                powerState.setBrightness(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
            } catch (Exception ex) {
                Log.d("SScanner-PowerBase", "Can not store brightness state: " + ex.getMessage());
            }
        }

        if (!powerState.hasAutorotation()) {
            try {
                ContentResolver cr = getContentResolver();
                powerState.setAutorotation(Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
            } catch (Exception ex) {
                Log.d("SScanner-PowerBase", "Can not store autorotation state: " + ex.getMessage());
            }
        }

        if (!powerState.hasSync()) {
            try {
                powerState.setSync(ContentResolver.getMasterSyncAutomatically());
            } catch (Exception ex) {
                Log.d("SScanner-PowerBase", "Can not store sync state: " + ex.getMessage());
            }
        }

        if (!powerState.hasBluetooth()) {
            try {
                BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                powerState.setBluetooth(bt.isEnabled());
            } catch (Exception ex) {
                Log.d("SScanner-PowerBase", "Can not store Bluetooth state: " + ex.getMessage());
            }
        }

        if (!powerState.hasWifi()) {
            try {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                powerState.setWifi(wifiManager.isWifiEnabled());
            } catch (Exception ex) {
                Log.d("SScanner-PowerBase", "Can not store WiFi state: " + ex.getMessage());
            }
        }
    }

    /**
     * Subclass hook that actually changes the settings; it is only called once write access has
     * been confirmed.
     */
    protected abstract void applyPowerSettings();

    /**
     * Fallback when write access is refused: leaves for the battery optimizer screen and finishes
     * this one so back navigation doesn't return here.
     */
    protected void openBatteryOptimizer() {
        Intent intent = new Intent(this, BatteryOptimizerActivity.class);
        startActivity(intent);

        finish();
    }

    // A value of 255 restores the previously saved brightness state
    protected void setBrightness(int value) {
        try {
            ContentResolver cr = getContentResolver();
            // Restore path: if the saved mode was automatic, only the mode is switched back and no
            // level is written; otherwise the saved level falls through to the write below. Any
            // other value first saves the current mode and level, then forces manual mode so the
            // new level takes effect. Example: setBrightness(30) on a device in automatic mode at
            // 120 stores auto=true and 120, then writes manual and 30; a later setBrightness(255)
            // just sets automatic again.
            if (value == 255) {
                if (powerState.getBrightnessAuto()) {
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    return;
                } else
                    value = powerState.getBrightness();
            } else {
                powerState.setBrightnessAuto(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                powerState.setBrightness(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));

                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception ex) {
            Log.d("SScanner-PowerBase", "Set brightness error: " + ex.getMessage());
        }
    }

    /**
     * The back key does nothing here, so the user can't leave these screens with it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        powerState = new PowerPreferences(this);
    }

    /**
     * Entry point for subclasses: checks write access the way the running API level requires, then
     * either applies the settings now or starts the permission flow.
     */
    protected void tryApplyPowerSettings() {
        boolean canWrite;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            canWrite = Settings.System.canWrite(this);
        else
            canWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;

        Log.d("SScanner-PowerBase", "tryApplyPowerSettings " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "new" : "old") + " permission model " + canWrite);

        if (canWrite)
            applyPowerSettings();
        else
            showWriteSettingsDialog();
    }

    /**
     * Any exception, such as refused write access, is caught and logged, leaving the setting as it
     * was at that point.
     */
    protected void setAutoRotation(boolean value) {
        try {
            ContentResolver cr = getContentResolver();
            // Disabling saves the current value first, unless it is 0 (an earlier mode turned it
            // off; the saved original stays). Enabling writes back a saved value only if it is
            // nonzero, so a saved 0 leaves rotation off.
            if (!value) {
                if (Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION) != 0)
                    powerState.setAutorotation(Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
                Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
            } else {
                int prevValue = powerState.getAutorotation();
                if (prevValue != 0)
                    Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, prevValue);
            }
        } catch (Exception ex) {
            Log.d("SScanner-PowerBase", "Set auto orientation error: " + ex.getMessage());
        }
    }

    /**
     * Turning off records whether Bluetooth was on before disabling it, so turning on re-enables
     * it only if it was on at the last switch-off. A device without an adapter gets null from
     * getDefaultAdapter, which ends in the catch and is only logged.
     */
    protected void setBluetoothEnabled(boolean enable) {
        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (!enable) {
                powerState.setBluetooth(bt.isEnabled());
                if (bt.isEnabled())
                    bt.disable();
            } else {
                if (powerState.getBluetooth() && !bt.isEnabled())
                    bt.enable();
            }
        } catch (Exception ex) {
            Log.d("SScanner-PowerBase", "Change bluetooth state error: " + ex.getMessage());
        }
    }

    /**
     * Same pattern for the global auto-sync switch: disabling saves the current flag and then
     * clears it; enabling turns it on only if the saved flag is true, otherwise it stays off.
     */
    protected void setMasterSyncEnabled(boolean enabled) {
        try {
            if (!enabled) {
                powerState.setSync(ContentResolver.getMasterSyncAutomatically());
                ContentResolver.setMasterSyncAutomatically(false);
            } else {
                boolean syncEnabled = powerState.getSync();
                if (syncEnabled)
                    ContentResolver.setMasterSyncAutomatically(true);
            }
        } catch (Exception ex) {
            Log.d("SScanner-PowerBase", "Update sync state error: " + ex.getMessage());
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the write-settings screen opened with code 1; resultCode is not used, access
        // is asked for again directly instead.
        if (requestCode == 1) {
            // The dialog starts this request only on API 23 and later, where canWrite exists,
            // hence the suppressed API-level lint warning.
            if (Settings.System.canWrite(this)) {
                Log.d("SScanner-PowerBase", "onActivityResult granted");

                applyPowerSettings();
            } else {
                Log.d("SScanner-PowerBase", "onActivityResult denied");
                openBatteryOptimizer();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing is decided and
        // nothing is applied.
        if (grantResults.length == 0)
            return;

        if (requestCode == 1) {
            // Only one permission is requested, so the first entry decides between applying and
            // falling back.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("SScanner-PowerBase", "onRequestPermissionsResult granted");

                applyPowerSettings();
            } else {
                Log.d("SScanner-PowerBase", "onRequestPermissionsResult denied");
                openBatteryOptimizer();
            }
        }
    }
}
