/*
 * Gathers the view ids that the notification manager, its ongoing notification and the home shell
 * look up, grouped by the layout or graph they belong to. Each field copies an R.id value, so
 * renaming a view in its layout means renaming it here as well, or the build stops at the missing
 * R field.
 */
package app.feature.tools.notifications;

import com.security.scanner.R;

/**
 * View ids looked up by the notification-manager bindings, the ongoing preview notification and
 * the home shell. Taken from R, so these follow the resource ids on every rebuild.
 */
public final class ViewIds {
    /**
     * No instances: the class only holds constants.
     */
    private ViewIds() {
    }

    // constraint_content_layout, constraint_toolbar, lottie_toolbar, plain_toolbar
    public static final int adViewContainer = R.id.adViewContainer;
    public static final int contentContainerWithToolbar = R.id.contentContainerWithToolbar;
    public static final int adProgressBar = R.id.adProgressBar;
    public static final int contentHolder = R.id.contentHolder;
    public static final int message = R.id.message;
    /**
     * R.id is one namespace for the whole app, so this single toolbar id serves every layout that
     * declares a view named toolbar, the app lock bindings' toolbars among them.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int appIcon = R.id.appIcon;
    public static final int centerIcon = R.id.centerIcon;
    public static final int contentContainer = R.id.contentContainer;
    public static final int text = R.id.text;

    // layout_notification_view and its child items
    public static final int overflowCount = R.id.overflowCount;
    public static final int iconsContainer = R.id.iconsContainer;
    public static final int notificationRoot = R.id.notificationRoot;
    public static final int notificationButton = R.id.notificationButton;
    public static final int totalCount = R.id.totalCount;

    // Navigation actions of the onboarding graph
    public static final int firstNextAction = R.id.firstNextAction;
    public static final int secondNextAction = R.id.secondNextAction;

    // notification_blocker, notification_blocker_detail
    public static final int rv_list = R.id.rv_list;
    public static final int notification_switch_all = R.id.notification_switch_all;
    public static final int swipe_container = R.id.swipe_container;
    public static final int notification_checkbox = R.id.notification_checkbox;
    public static final int text_notif_count_detail = R.id.text_notif_count_detail;

    // Home shell (MainActivity3, navigation drawer, feature list)
    public static final int root_layout = R.id.root_layout;
    public static final int float_menu_button = R.id.float_menu_button;
    public static final int nav_main_3_security_scanner = R.id.nav_main_3_security_scanner;
    public static final int featureList = R.id.featureList;
    public static final int deviceInfoItem = R.id.deviceInfoItem;
    public static final int appRaterItem = R.id.appRaterItem;
    public static final int emailItem = R.id.emailItem;
    public static final int privacyItem = R.id.privacyItem;
}
