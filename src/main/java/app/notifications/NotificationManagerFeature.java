/*
 * Describes the notification manager tool to the home-screen feature system and launches its
 * screens. A static initializer runs once when the class loads. It reads the priority, icon,
 * description and summary resources from FeatureType.NOTIFICATION_MANAGER and the category id from
 * CategoryInfo. The getters return those cached values or shared StringIds constants. open records
 * the source, reports the feature id to FeatureRegistry and stores the caller activity, then
 * starts the onboarding screen or the main screen depending on saved onboarding state.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;

import com.rc.features.notificationmanager.ui.NotificationManagerActivity;
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity;

import app.feature.tools.notifications.NotificationActions;
import app.feature.tools.notifications.storage.local.OnBoardingState;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.CategoryInfo;
import lib.core.base.home.feature.data.EventTracker;
import lib.core.base.home.feature.data.FeatureType;
import lib.media.cleaner.core.StringIds;

public final class NotificationManagerFeature implements FeatureModule {
    private static final int categoryId;
    private static final int descriptionRes;
    private static final String featureId;
    private static final int iconRes;
    /**
     * The single instance is created before the static block below runs, so the constructor must
     * not read the static fields: at that moment they still hold 0 and null.
     */
    public static final NotificationManagerFeature INSTANCE = new NotificationManagerFeature();
    private static final int priority;
    private static final int summaryRes;

    private NotificationManagerFeature() {
    }

    static {
        FeatureType type = FeatureType.NOTIFICATION_MANAGER;
        priority = type.getPriority();
        // The id is read from the type but the fixed key is what gets stored.
        type.getId();
        featureId = "notification_manager";
        categoryId = CategoryInfo.NOTIFICATION_MANAGER.getId();
        iconRes = type.getIconRes();
        descriptionRes = type.getDescriptionRes();
        summaryRes = type.getSummaryRes();
        type.getTitleRes();
    }

    @Override
    public String getId() {
        return featureId;
    }

    /**
     * Both title getters return the same shared string id rather than a value taken from
     * FeatureType.
     */
    @Override
    public int getTitle() {
        return StringIds.feature_title;
    }

    @Override
    public int getDescriptionRes() {
        return descriptionRes;
    }

    @Override
    public int getActionLabel() {
        return StringIds.feature_action;
    }

    @Override
    public int getSummaryRes() {
        return summaryRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getShortTitle() {
        return StringIds.feature_title;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Neither availability nor attention depends on the context: the feature is always offered and
     * never flagged.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean needsAttention(Context context) {
        return false;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void open(Context context, String source, String callerActivity, Object fragmentOrActivity) {
        // These three calls store state before startActivity, so it is already in place when the
        // chosen screen is launched.
        EventTracker.AdConfig.setOpenSource(source);
        FeatureRegistry.onFeatureOpened(getId());
        NotificationActions.INSTANCE.setCallerActivity(callerActivity);
        // Onboarding is shown until it has been completed.
        context.startActivity(OnBoardingState.INSTANCE.isCompleted(context) ? new Intent(context, NotificationManagerActivity.class) : new Intent(context, NotificationManagerOnBoardingActivity.class));
    }
}
