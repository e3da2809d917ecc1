/*
 * Application object that sets up shared libraries in every process of the app, then, in the main
 * process only, starts the SDKs and binds the monitor service. The result of the bind arrives
 * later through the ServiceConnection callbacks, which store the service and pass it to each
 * registered ShieldServiceListener, or take it back from each listener when the service
 * disconnects. Screens register with addServiceListener before the connection arrives to get
 * attachService. A listener added after that gets no call and must read getMonitorService instead.
 * onTerminate releases the binding only when it was set up and a service object is held.
 */
package com.security.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.webkit.WebView;

import app.applock.AppLockFeature;
import com.security.scanner.activities.SplashActivity;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.billing.AdFreePrefs;
import com.security.scanner.billing.AppPaidVersionChecker;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.misc.features.AntivirusFeature;
import com.security.scanner.misc.features.AppManagerFeature;
import com.security.scanner.misc.features.CpuCoolerFeature;
import com.security.scanner.misc.features.FeatureIds;
import com.security.scanner.misc.features.WifiBoosterFeature;
import com.security.scanner.problems.services.MonitorShieldService;

import java.util.ArrayList;

import lib.common.core.ads.AdContainerSettings;
import lib.common.core.ads.AdProvider;
import lib.common.core.ads.NativeEntryAdSettings;
import lib.common.core.applock.AppLock;
import lib.core.base.home.feature.FeatureModule;
import lib.common.core.features.registry.FeatureRegistry;
import app.feature.tools.notifications.NotificationActions;
import app.notifications.NotificationManagerFeature;
import lib.common.core.utils.JobStarter;
import lib.common.core.utils.UtilsLib;

import org.smartsdk.SmartManager;

import pro.userx.UserX;

public class SecurityScannerApplication extends androidx.multidex.MultiDexApplication {
    public static boolean isInitialized;

    /**
     * Every listener gets attachService on each connect and detachService on each disconnect. The
     * list is not synchronized, so add and remove should run on the main thread, where the
     * connection callbacks are delivered.
     */
    private final ArrayList<ShieldServiceListener> serviceListeners = new ArrayList<>();

    /**
     * Stays null until the service connects and becomes null again after a disconnect, so callers
     * of getMonitorService must handle null.
     */
    private MonitorShieldService monitorService;
    private boolean serviceBound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            Log.d("SScanner-App", "onServiceConnected " + serviceBinder.getClass().getSimpleName());
            serviceBound = true;
            // The service object comes from the static MonitorShieldService.instance field, not
            // from the binder, so it is only as current as that field is when this callback runs.
            monitorService = MonitorShieldService.instance;
            for (ShieldServiceListener sl : serviceListeners) {
                sl.attachService(monitorService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
            monitorService = null;
            for (ShieldServiceListener sl : serviceListeners) {
                sl.detachService();
            }
        }
    };

    /**
     * Runs only in the main process. The bind at the end starts the service on demand, and the
     * connection arrives later through serviceConnection.
     */
    private void initSdksAndService() {
        DialogHelper.init(this);

        // User experience analytics
        UserX.init("YOUR_USERX_APP_KEY");
        UserX.excludeFromScreenObserver(
                SplashActivity.class,
                MainActivity3.class);
        UserX.setAutodetectDialogsAndMenus(false);

        // The ad-free flag is stored before SmartManager.init runs, so init can already read it.
        SmartManager.adFree = AdFreePrefs.isAdFree(this);
        SmartManager.init(this);
        noOpInit();

        // Bind the monitor service
        Log.d("SScanner-App", "bindService");
        Intent intent = new Intent(this, MonitorShieldService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The call returns before the
        // connection exists, so monitorService is still null right after it.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void noOpInit() {
    }

    /**
     * Called from onCreate before the process check, so every process of the app runs all of these
     * setups, not only the main one.
     */
    private void initLibraries() {
        // Initialize FeatureRegistry
        FeatureRegistry registry = FeatureRegistry.instance;
        registry.init(this, new AppPaidVersionChecker());

        // Initialize AdProvider
        AdProvider.instance.init(this, null);

        // Configure ad settings
        configureAdSettings();

        // Initialize utils library
        UtilsLib.instance.init(this, null);

        JobStarter.instance.start(1);

        // Initialize AppLock
        AppLock.instance.init(this, null);

        // Initialize Notifications
        NotificationActions.init(this, null);

        // Register app features
        final ArrayList<FeatureModule> list = new ArrayList<>();
        list.add(AntivirusFeature.instance);
        list.add(AppManagerFeature.instance);
        list.add(CpuCoolerFeature.instance);
        list.add(NotificationManagerFeature.INSTANCE);
        list.add(WifiBoosterFeature.instance);
        list.add(AppLockFeature.INSTANCE);
        // The six feature modules are registered together in the order they were added to the
        // list.
        registry.registerFeatures(list);

        registry.setNotificationFeatureIds(3, 5);

        registry.setFeatureIds(FeatureIds.instance.getFeatureIds());
    }

    private void configureAdSettings() {
        // Create setting for ad containers
        AdContainerSettings adSettings = new AdContainerSettings();
        adSettings.setBackgroundColorRes(R.color.cyriRexFileMainBackground);
        adSettings.setEnabled(true);

        // Create setting for native entry ad
        NativeEntryAdSettings entrySettings = new NativeEntryAdSettings();
        entrySettings.setEnabled(false);
    }

    /**
     * Returns null until onServiceConnected has run, or after a disconnect.
     */
    public MonitorShieldService getMonitorService() {
        return monitorService;
    }

    public void addServiceListener(ShieldServiceListener listener) {
        serviceListeners.add(listener);
    }

    public void removeServiceListener(ShieldServiceListener listener) {
        serviceListeners.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize all libraries used by the app
        initLibraries();

        Log.d("SScanner-App",
                "Starting " + getResources().getString(R.string.app_name) + " configuration "
                        + "release");

        // Get process name
        String processName = DialogHelper.getProcessName(this);
        // The main process is the one whose name equals the package name; any other process skips
        // the SDK setup and the service bind.
        boolean isMainProcess = getPackageName().equals(processName);
        if (!isMainProcess) {
            // Enable WebView access from background process. The data directory suffix has to be
            // unique for each process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Log.d("SScanner-App", "setting data directory suffix to " + processName);
                // Processes that share a WebView data directory clash on Android P and later.
                // Using the process name as the suffix gives each process its own directory, and
                // it has to be set before the process first uses a WebView.
                WebView.setDataDirectorySuffix(processName);
            }
        } else {
            Log.d("SScanner-App", "createMainProcess (main process)");
            initSdksAndService();
        }
    }

    @Override
    public void onTerminate() {
        // Both checks must pass before unbinding. Android calls onTerminate only in emulated
        // process environments, so on a device this unbind does not run.
        if (serviceBound) {
            if (monitorService != null) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }
        super.onTerminate();
    }
}
