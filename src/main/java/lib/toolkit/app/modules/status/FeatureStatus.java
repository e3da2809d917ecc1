/*
 * A single shared object hands out one switch per background feature. The notification manager's
 * switch reads its state afresh from the settings store on every call, so nothing is cached.
 */
package lib.toolkit.app.modules.status;

import lib.features.shared.notificationmanager.core.NotificationSettingsProvider;

/**
 * On/off state of the features that run in the background, read by the home screen to decide
 * which services to start.
 */
public final class FeatureStatus {
    private static final FeatureStatus instance = new FeatureStatus();

    private final FeatureSwitch notificationManager = new FeatureSwitch();

    private FeatureStatus() {
    }

    public static FeatureStatus getInstance() {
        return instance;
    }

    /**
     * The notification manager is enabled while the blocker's master switch is on.
     */
    public FeatureSwitch getNotificationManager() {
        return notificationManager;
    }

    public static final class FeatureSwitch {
        private FeatureSwitch() {
        }

        public boolean isEnabled() {
            // Throws IllegalStateException when NotificationSettingsProvider.initialize has not
            // run yet.
            return NotificationSettingsProvider.getInstance().getSettings().isAllEnabled();
        }
    }
}
