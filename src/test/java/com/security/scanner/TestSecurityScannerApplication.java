/*
 * Creates MonitorShieldService and registers its binder for the service's component before the
 * real start-up runs, so the application's bind is answered with that binder.
 */
package com.security.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.security.scanner.problems.services.MonitorShieldService;

import org.robolectric.Robolectric;

/**
 * The app as the tests run it. Android creates a bound service and hands its binder to the
 * connection; Robolectric does neither by itself, so this starts MonitorShieldService and registers
 * its binder before the app binds it.
 */
public class TestSecurityScannerApplication extends SecurityScannerApplication {
    @Override
    public void onCreate() {
        Intent intent = new Intent(this, MonitorShieldService.class);
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MonitorShieldService.class), service.onBind(intent));
        // This call must come last: the start-up in super binds the service, and without the
        // registration above that bind would get no binder.
        super.onCreate();
    }
}
