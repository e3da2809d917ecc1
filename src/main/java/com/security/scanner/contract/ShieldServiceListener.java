/*
 * Callback pair that receives a MonitorShieldService and is later told to drop it.
 */
package com.security.scanner.contract;

import com.security.scanner.problems.services.MonitorShieldService;

public interface ShieldServiceListener {
    void attachService(MonitorShieldService monitorShieldService);

    void detachService();
}
