/*
 * Checks the state that SecurityScannerApplication's start-up leaves when it runs as the test
 * application. The five features are registered, ad-free is off, one service connection is bound,
 * and the bound MonitorShieldService reaches listeners. The second test stores a purchase and runs
 * onCreate again to see it copied into SmartManager.adFree.
 */
package com.security.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.security.scanner.billing.AdFreePrefs;
import com.security.scanner.contract.ShieldServiceListener;
import com.security.scanner.problems.services.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.smartsdk.SmartManager;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.FeatureType;

@RunWith(RobolectricTestRunner.class)
public class SecurityScannerApplicationTest {

    @Test
    public void startUpRegistersTheFeaturesAndHandsTheBoundServiceToListeners() {
        SecurityScannerApplication app = (SecurityScannerApplication) RuntimeEnvironment.getApplication();
        for (FeatureType type : new FeatureType[]{FeatureType.ANTIVIRUS, FeatureType.APP_MANAGER,
                FeatureType.CPU_COOLER, FeatureType.NOTIFICATION_MANAGER, FeatureType.WIFI_BOOSTER}) {
            assertNotNull(type.getKey(), FeatureRegistry.findById(type.getKey()));
        }
        assertFalse("unpaid unless bought", SmartManager.adFree);
        // Start-up records exactly one bindService connection; the test application has registered
        // the binder that this connection receives.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        List<MonitorShieldService> attached = new ArrayList<>();
        app.addServiceListener(new ShieldServiceListener() {
            @Override
            public void attachService(MonitorShieldService service) {
                attached.add(service);
            }

            @Override
            public void detachService() {
            }
        });
        // The listener is added only after start-up has bound the service; running queued work
        // must still deliver exactly one attach, with the same instance the application holds.
        AppTestSupport.run(0);

        assertEquals(1, attached.size());
        assertNotNull(MonitorShieldService.instance);
        assertSame(MonitorShieldService.instance, attached.get(0));
        assertSame(MonitorShieldService.instance, app.getMonitorService());
    }

    @Test
    public void startUpCopiesTheStoredAdFreePurchase() {
        SecurityScannerApplication app = (SecurityScannerApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before onCreate reads it.
        app.getSharedPreferences("billing", 0).edit().putBoolean("ad_free", true).commit();
        // Clearing the flag first makes the assertion prove that this onCreate set it.
        SmartManager.adFree = false;

        app.onCreate();

        assertTrue(SmartManager.adFree);
        assertTrue(AdFreePrefs.isAdFree(app));
    }
}
