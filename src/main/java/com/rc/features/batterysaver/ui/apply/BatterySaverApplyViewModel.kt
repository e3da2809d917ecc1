/*
 * Applies a battery mode by writing device settings (brightness, auto rotation, master sync,
 * Bluetooth, WiFi, screen timeout, ringer and media volume) and records values in
 * BatterySaverSettingsStore. applyMode first takes a one-time snapshot of the original values,
 * then calls per-setting setters chosen by the mode, and finally stores the mode. Turning a
 * feature off saves its state first, and turning it on only restores it when the saved state says
 * it was on. Each setter catches and logs its own exception, so a missing permission for one
 * setting does not stop the others. Separately, startLoading drives a 0 to 100 progress over about
 * six seconds, then flags loading done and marks the feature as opened and applied.
 */
package com.rc.features.batterysaver.ui.apply

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.core.base.home.feature.data.FeatureType as SystemFeature
import com.rc.features.batterysaver.model.BatteryMode
import app.features.modules.batterysaver.storage.BatterySaverSettingsStore
import lib.common.core.features.registry.FeatureRegistry

class BatterySaverApplyViewModel(application: Application) : AndroidViewModel(application)
{
    /**
     * Application context used for the content resolver and system services, so no activity is
     * held.
     */
    private val appContext : Application = application

    /**
     * Holds the snapshot of original values, the latest values set and the applied mode; each
     * setter reads or writes it.
     */
    private val settingsStore : BatterySaverSettingsStore = BatterySaverSettingsStore(application)

    /**
     * Percent from 0 to 100, set on the main thread by startLoading.
     */
    private val progressLiveData = MutableLiveData<Int>()

    /**
     * Becomes true once the progress run in startLoading has completed.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()

    companion object
    {
        private const val TAG = "BatterySaverApply_VM"
    }


    init
    {
        progressLiveData.value = 0

        loadingLiveData.value = false
    }



    /**
     * Save original Settings
     */
    private fun saveOriginalSettings()
    {
        // Each has* guard makes the snapshot happen only once, so a later apply does not overwrite
        // the originals with values an earlier mode already changed.
        if (!settingsStore.hasSavedBrightness())
        {
            try
            {
                val resolver = appContext.contentResolver

                // Settings.System.getInt throws SettingNotFoundException when the key is absent;
                // that case is caught below and nothing is saved for brightness.
                settingsStore.saveAdaptiveBrightness(
                    Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                )

                settingsStore.saveBrightness(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store brightness state: ${e.message}")
            }
        }


        if (!settingsStore.hasSavedAutoRotation())
        {
            try
            {
                val resolver = appContext.contentResolver

                settingsStore.saveAutoRotation(Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store autorotation state: ${e.message}")
            }
        }


        if (!settingsStore.hasSavedSync())
        {
            try
            {
                // This is the device-wide master sync switch, not a per-account setting.
                settingsStore.saveSync(ContentResolver.getMasterSyncAutomatically())
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store sync state: ${e.message}")
            }
        }


        if (!settingsStore.hasSavedBluetooth())
        {
            try
            {
                // getDefaultAdapter returns null on devices without Bluetooth; isEnabled then
                // throws, which is caught, and no Bluetooth state is saved.
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

                settingsStore.saveBluetooth(mBluetoothAdapter.isEnabled)
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store Bluetooth state: ${e.message}")
            }

        }


        if (!settingsStore.hasSavedWifi())
        {
            try
            {
                val wManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                settingsStore.saveWifi(wManager.isWifiEnabled);
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store WiFi state: ${e.message}")
            }
        }


        if (!settingsStore.hasSavedRingerMode())
        {
            try
            {
                val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                settingsStore.saveRingerMode(audioManager.ringerMode)
            }
            catch (e : Exception)
            {
                Log.d(TAG, "Can not store Audio state: ${e.message}")
            }

        }
    }


    /**
     * Apply Power Saving Mode
     *
     * @param mode Battery mode
     */
    fun applyMode(mode: BatteryMode)
    {
        // The snapshot runs before any setter changes a value, so the first apply captures the
        // user's own settings.
        saveOriginalSettings()

        when(mode)
        {
            // Brightness levels 30, 20, 10 and 40 are on the 0 to 255 system scale; timeouts are
            // in milliseconds, e.g. 60000 is one minute and 15000 is fifteen seconds.
            BatteryMode.GENERAL ->
            {
                setAutoRotation(true)
                settingsStore.saveAdaptiveBrightness(true)
                setBrightness(30)
                setAutoSync(false)
                setBluetoothState(false)
                setWifiState(true)
                setScreenTimeout(60000)
                applyRingerMode("normal")
            }

            BatteryMode.PROLONG ->
            {
                setAutoRotation(false)
                settingsStore.saveAdaptiveBrightness(false)
                setBrightness(20)
                setAutoSync(false)
                setBluetoothState(false)
                setWifiState(false)
                setScreenTimeout(15000)
                applyRingerMode("normal")
            }

            BatteryMode.SLEEP ->
            {
                setAutoRotation(false)
                settingsStore.saveAdaptiveBrightness(false)
                setBrightness(10)
                setAutoSync(false)
                setBluetoothState(false)
                setWifiState(false)
                setScreenTimeout(15000)
                applyRingerMode("vibrate")
            }

            BatteryMode.GAMING ->
            {
                setAutoRotation(false)
                settingsStore.saveAdaptiveBrightness(false)
                setBrightness(40)
                setAutoSync(false)
                setBluetoothState(false)
                setWifiState(true)
                setScreenTimeout(30000)
                applyRingerMode("vibrate")
                // 0.3f is a fraction of the media stream maximum: with a maximum of 15, 15 * 0.3 =
                // 4.5 truncates to level 4.
                setVolumeLevel(0.3f)
            }
        }


        // Stored after the setters, which only log their failures, so the saved mode is the one
        // requested even if some settings could not change.
        settingsStore.saveMode(mode)
    }


    /**
     * Set phone brightness
     *
     * @param level Brightness level
     */
    private fun setBrightness(level: Int)
    {
        try
        {
            val resolver = appContext.contentResolver

            var newLevel = level;


            // 255 is treated as a restore request rather than a brightness value.
            if (level == 255)
            {
                // When adaptive brightness was saved as on, switching back to automatic mode is
                // enough and no manual level is written.
                if (settingsStore.savedAdaptiveBrightness()) // Restore Adaptive Brightness
                {
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                    return
                }
                else // Restore brightness value
                    newLevel = settingsStore.savedBrightness()
            }
            else
            {
                // Other levels record the current mode and value, then force manual mode so the
                // level written below takes effect instead of the automatic one.
                settingsStore.saveAdaptiveBrightness(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                settingsStore.saveBrightness(Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }

            // For example, 30 on the 0 to 255 scale is about 12% brightness.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, newLevel);
        }
        catch (e : Exception)
        {
            Log.d(TAG, "Set brightness error: ${e.message}")
        }

    }


    /**
     * Set phone auto rotation
     *
     * @param on Rotation state
     */
    private fun setAutoRotation(on : Boolean)
    {
        try
        {
            val resolver = appContext.contentResolver

            if (!on)
            {
                // Rotation that is already off saves nothing: an earlier mode turned it off, and
                // its 0 would overwrite the original that the general mode puts back.
                if (Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION) != 0)
                    settingsStore.saveAutoRotation(Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION))

                Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0)
            }
            else
            {
                // The saved value is written back only when it is non-zero; a saved 0 leaves
                // rotation as it is.
                val origin = settingsStore.savedAutoRotation()

                if (origin != 0)
                    Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, origin)
            }
        }
        catch (e : Exception)
        {
            Log.d(TAG, "Set auto orientation error: ${e.message}")
        }
    }


    /**
     * Set phone bluetooth state
     *
     * @param on State
     */
    private fun setBluetoothState(on : Boolean)
    {
        try
        {
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            if (!on)
            {
                // The current state is saved even when Bluetooth is already off, so a later
                // restore keeps it off.
                settingsStore.saveBluetooth(mBluetoothAdapter.isEnabled)

                // Turn Off only if bluetooth is on
                if (mBluetoothAdapter.isEnabled)
                    mBluetoothAdapter.disable()
            }
            else
            {
                // Turning on only restores: Bluetooth is enabled only when it was saved as on and
                // is off now.
                if(settingsStore.savedBluetooth())
                    if(!mBluetoothAdapter.isEnabled)
                        mBluetoothAdapter.enable()
            }
        }
        catch (e : Exception)
        {
            Log.w(TAG, "Change bluetooth state error: ${e.message}")
        }

    }

    /**
     * Set phone wifi state
     *
     * @param on State
     */
    private fun setWifiState(on : Boolean)
    {
        try
        {
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (!on)
            {
                // The state is saved before turning off, and WiFi is only turned back on if it was
                // saved as enabled. WiFi that is already off saves nothing: an earlier mode may have
                // turned it off, and the saved original stays.
                if (wifiManager.isWifiEnabled)
                    settingsStore.saveWifi(wifiManager.isWifiEnabled);

                // Alter State Only if WiFi is on
                if (wifiManager.isWifiEnabled)
                    wifiManager.isWifiEnabled = false
            }
            else
            {
                // As with Bluetooth, WiFi is enabled only when saved as on and currently off.
                if(settingsStore.savedWifi())
                    if(!wifiManager.isWifiEnabled)
                        wifiManager.isWifiEnabled = true
            }
        }
        catch (e : Exception)
        {
            Log.d(TAG, "Change WiFi state error: ${e.message}")
        }

    }

    /**
     * Set screen timeout
     *
     * @param timeout Timeout value
     */
    private fun setScreenTimeout(timeout : Int) : Unit
    {
        try
        {
            val resolver = appContext.contentResolver

            // The timeout is recorded only after the write succeeds; if putInt throws, the store
            // keeps its old value.
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout)

            settingsStore.saveScreenTimeout(timeout);
        }
        catch (e : Exception)
        {
            Log.d(TAG,"Set Screen Timeout error : ${e.message}")
        }
    }


    /**
     * Set phone volume level
     *
     * @param volume Volume level
     */
    private fun setVolumeLevel(volume : Float) : Unit
    {
        // Values outside 0 to 100 are ignored, and nothing is written or saved.
        if(volume <0 || volume >100)
            return

        try
        {
            val audioManager = appContext
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager

            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            // toInt truncates toward zero, so small fractions on a stream with few steps can give
            // level 0.
            val level = (maxVolume * volume).toInt()

            /* should we play sound when setting media volume? */
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)

            settingsStore.saveVolume(level)
        }
        catch (e : Exception)
        {
            Log.d(TAG,"Set volume error : ${e.message}")
        }

    }


    /**
     * Set phone ringer mode
     *
     * @param mode Ringer mode
     */
    private fun applyRingerMode(mode : String) : Unit
    {
        try
        {
            val audioMgr = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // An unknown string leaves the ringer unchanged, but the current mode is still saved
            // below.
            when (mode)
            {
                "silent" -> audioMgr.ringerMode = AudioManager.RINGER_MODE_SILENT
                "vibrate" -> audioMgr.ringerMode = AudioManager.RINGER_MODE_VIBRATE
                "normal" -> audioMgr.ringerMode = AudioManager.RINGER_MODE_NORMAL
            }

            // Saves the ringer mode the system reports after the change, not the requested string.
            settingsStore.saveRingerMode(audioMgr.ringerMode)
        }
        catch (e : Exception)
        {
            Log.d(TAG, "Change Audio state error: ${e.message}")
        }
    }


    /**
     * Set auto sync state
     *
     * @param on State
     */
    private fun setAutoSync(on : Boolean)
    {
        try
        {
            if (!on)
            {
                // The previous sync state is saved before disabling, so setAutoSync(true) can
                // restore it later.
                settingsStore.saveSync(ContentResolver.getMasterSyncAutomatically())

                ContentResolver.setMasterSyncAutomatically(false)
            }
            else
            {
                // Sync is turned back on only when it was saved as on.
                if(settingsStore.savedSync())
                    ContentResolver.setMasterSyncAutomatically(true)
            }
        }
        catch (e : Exception)
        {
            Log.d(TAG, "Update sync state error: ${e.message}")
        }
    }




// <editor-fold defaultstate="collapsed" desc="Load Progress | LiveData">

    fun getProgressLiveData(): MutableLiveData<Int>  = progressLiveData


    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData


    fun startLoading()
    {
        // Runs on the IO dispatcher; each progress update switches to Main, and the final flag is
        // posted.
        viewModelScope.launch(Dispatchers.IO) {
            val progressJob = async {
                var progress = 0
                // With an initial delay of 0 the first tick arrives at once, then one every 100
                // ms, so 60 steps take about 5.9 seconds.
                val ticker = kotlinx.coroutines.channels.ticker(100, 0)
                ticker.receive()

                val count = 60
                for (i in 1..count) {
                    progress++
                    val percent = (progress.toFloat() / count.toFloat() * 100).roundToInt()

                    withContext(Dispatchers.Main) {
                        progressLiveData.value = percent
                    }
                    // The wait is skipped after the last step, so loading ends right after 100 is
                    // shown.
                    if (i < count)
                        ticker.receive()
                }
            }

            progressJob.await()
            // postValue is used because this code runs on the IO thread.
            loadingLiveData.postValue(true)

            // Runs only after the progress has finished: it reports the feature as opened and
            // marks the mode as applied.
            FeatureRegistry.onFeatureOpened(SystemFeature.BATTERY_SAVER.id)
            settingsStore.markApplied()
        }
    }

// </editor-fold>

}
