/*
 * Runs the notification manager end to end under Robolectric. Each test starts from a fresh
 * database, with three Play-installed apps, one sideloaded app and listener access granted. Tests
 * open the manager through the home feature registry and onboarding, block Beta with its switch,
 * and feed notifications to a created listener service. They then check the list rows, the
 * previews, the detail screen and dialog, the ongoing preview notification and the clear view
 * model. Room and coroutine work runs off the main thread, so every check polls with waitFor or
 * await while the looper runs.
 */
package com.rc.features.notificationmanager;

import static com.rc.features.notificationmanager.NotificationTestSupport.*;
import static com.security.scanner.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.notificationmanager.service.NotificationManagerServices;
import com.rc.features.notificationmanager.service.NotificationViewService;
import com.rc.features.notificationmanager.ui.NotificationManagerActivity;
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity;
import com.rc.features.notificationmanager.ui.viewmodel.NotificationManagerClearViewModel;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import app.scan.entity.AppItem;
import app.scan.entity.NotificationItem;
import lib.common.core.features.registry.FeatureRegistry;
import lib.features.shared.notificationmanager.core.NotificationSettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {
    /**
     * The three Play apps sort by label as Alpha, Beta, Gamma, which is the row order the list
     * assertions expect before any app is blocked.
     */
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String GAMMA = "com.example.gamma";

    @Before
    public void setUp() throws Exception {
        // The database is rebuilt before apps are installed, so no rows or pending work from an
        // earlier test leak into this one.
        freshDatabase();
        installApp(ALPHA, "Alpha", true);
        installApp(BETA, "Beta", true);
        installApp(GAMMA, "Gamma", true);
        // This app gets no Play installer, and it never shows in the list: every list here waits
        // for exactly three rows.
        installApp("com.example.sideloaded", "Sideloaded", false);
        // Without listener access the onboarding screen would not pass the user on to the manager.
        grantListenerAccess();
    }

    /** Home icon → onboarding (access already granted, so it hands on) → the manager. */
    private static NotificationManagerActivity openFromHome() {
        // FeatureRegistry.open only records the onboarding intent; building that activity makes it
        // start the manager, whose intent is then checked and built.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FeatureRegistry.findById("notification_manager").open(home, "HomeIcon", MainActivity3.class.getName(), null);
        Robolectric.buildActivity(NotificationManagerOnBoardingActivity.class, AppTestSupport.nextStarted()).setup();
        Intent manager = AppTestSupport.nextStarted();
        assertEquals(NotificationManagerActivity.class.getName(), manager.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationManagerActivity.class, manager).setup().get();
    }

    private static RecyclerView list(NotificationManagerActivity activity, int rows) throws Exception {
        // Waits until the adapter holds exactly the expected count and position 0 is bound, since
        // rows are filled asynchronously from the database.
        waitFor(rows + " rows", () -> {
            RecyclerView list = activity.findViewById(R.id.rv_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        return activity.findViewById(R.id.rv_list);
    }

    private static View row(RecyclerView list, int position) {
        // Only bound positions have a holder; asking for an off-screen or not-yet-laid-out
        // position would throw a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView list, String appName) {
        // Scans only the attached children, so an app scrolled out of view yields null rather than
        // its row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (appName.equals(text(list.getChildAt(i), R.id.text_app_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // The looper runs after each click, so work the click posts, such as a dialog or adapter
        // update, happens before the next assertion.
        AppTestSupport.run(100);
    }

    private static int stored(String pkg) throws Exception {
        // The count runs on a worker thread, because Room rejects queries on the main thread by
        // default.
        return io(() -> db().notificationDao().countByPackage(pkg));
    }

    private static List<NotificationItem> storedOf(String pkg) throws Exception {
        // Any first emission is accepted; tests rely on index 0 being the newest notification, as
        // the Title 4 checks show.
        return await(db().notificationDao().observeByPackage(pkg), l -> true);
    }

    @Test
    public void blockerListShowsPlayAppsItsSwitchIsKeptAndARowExpandsToThreeNotificationsToCheck() throws Exception {
        NotificationManagerActivity activity = openWithBetaBlocked();
        // The first manager is finished, so the one opened next reads Beta's stored count and
        // blocked switch fresh from the database.
        activity.finish();
        postToBeta(listener(), 4);

        activity = openFromHome();
        // Beta, now blocked, comes first, and Alpha and Gamma follow; the enabled app sorts ahead
        // of the others.
        RecyclerView list = list(activity, 3);
        View beta = row(list, 0);
        assertEquals("Beta", text(beta, R.id.text_app_name));
        assertTrue("kept blocked", ((SwitchCompat) beta.findViewById(R.id.switch_enable)).isChecked());
        assertEquals("4", text(beta, R.id.text_count_notif));

        // Expanding shows only three of the four stored notifications, newest first, which is why
        // position 0 reads Title 4.
        click(beta.findViewById(R.id.layout_expand_notif));
        RecyclerView finalList = list;
        waitFor("the row shows three notifications", () -> {
            View r = row(finalList, 0);
            RecyclerView preview = r.findViewById(R.id.rv_list_notif);
            return r.findViewById(R.id.list_view_expand).getVisibility() == View.VISIBLE
                    && preview.getAdapter().getItemCount() == 3 && preview.findViewHolderForAdapterPosition(2) != null;
        });
        RecyclerView preview = row(list, 0).findViewById(R.id.rv_list_notif);
        assertEquals("Title 4", text(preview.findViewHolderForAdapterPosition(0).itemView, R.id.text_notif_media));

        // The row's checkbox marks every stored notification of Beta, including the fourth one the
        // preview does not show.
        click(row(list, 0).findViewById(R.id.cb_checked));
        waitFor("all of Beta's notifications checked", () -> storedOf(BETA).stream().allMatch(n -> n.isChecked()));

        preview = row(list, 0).findViewById(R.id.rv_list_notif);
        click(preview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_checked));
        // Unchecking one preview item changes only that notification; index 1 must still be
        // checked.
        waitFor("the newest one unchecked", () -> !storedOf(BETA).get(0).isChecked() && storedOf(BETA).get(1).isChecked());
    }

    /** The manager as first opened: the Play apps listed; Beta's switch then turned on. */
    private static NotificationManagerActivity openWithBetaBlocked() throws Exception {
        NotificationManagerActivity activity = openFromHome();
        RecyclerView list = list(activity, 3);
        assertEquals("Alpha", text(row(list, 0), R.id.text_app_name));
        assertEquals("Beta", text(row(list, 1), R.id.text_app_name));
        assertEquals("Gamma", text(row(list, 2), R.id.text_app_name));
        // Clicking row 1, Beta, turns its blocking switch on.
        click(row(list, 1).findViewById(R.id.switch_enable));
        // This waits for the database, where the enabled app sorts first, so rows.get(0) being
        // enabled means Beta's switch was stored.
        await(db().appDao().observeSortedByName(), rows -> rows.get(0).isEnable());
        return activity;
    }

    /** Notifications of Beta posted one by one to the listener, each stored before the next. */
    private static void postToBeta(NotificationManagerServices listener, int notifications) throws Exception {
        for (int i = 1; i <= notifications; i++) {
            post(listener, BETA, "Title " + i, "Text " + i);
            // The loop variable is copied because the lambda can only capture an effectively final
            // value.
            int count = i;
            // Each notification must be stored before the next is posted, so the stored order, and
            // with it Title 1 to Title 4, is fixed.
            waitFor(i + " stored", () -> stored(BETA) == count);
        }
    }

    @Test
    public void showMoreOpensAllOfTheAppsNotificationsToCheckAndARowOpensTheDetailDialog() throws Exception {
        openWithBetaBlocked().finish();
        postToBeta(listener(), 4);
        NotificationManagerActivity activity = openFromHome();
        RecyclerView list = list(activity, 3);
        click(row(list, 0).findViewById(R.id.layout_expand_notif));
        // The show-more control only becomes visible once the row is expanded.
        waitFor("show more offered", () -> row(list, 0).findViewById(R.id.layout_notif_action).getVisibility() == View.VISIBLE);
        click(row(list, 0).findViewById(R.id.layout_notif_action));

        // Show more stays in the same activity: the toolbar switches to the app's name, and the
        // list is reused for its notifications.
        assertEquals("Beta", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView detail = list(activity, 4);
        // The header count wraps the number in parentheses: four stored notifications show as
        // "(4)".
        assertEquals("(4)", ((TextView) activity.findViewById(R.id.text_notif_count_detail)).getText().toString());
        View newest = row(detail, 0);
        assertEquals("Title 4", text(newest, R.id.text_notif_media));
        assertEquals("Text 4", text(newest, R.id.text_notif_message));
        assertFalse(text(newest, R.id.text_notif_time).isEmpty());

        // The header checkbox selects all of Beta's notifications in the database.
        click(activity.findViewById(R.id.notification_checkbox));
        waitFor("all checked", () -> storedOf(BETA).stream().allMatch(n -> n.isChecked()));
        click(row(detail, 1).findViewById(R.id.cb_checked));
        waitFor("Title 3 unchecked", () -> !storedOf(BETA).get(1).isChecked());
        // Unchecking a single row must also clear the header checkbox, not only that row.
        waitFor("the all box follows", () -> !((CheckBox) activity.findViewById(R.id.notification_checkbox)).isChecked());

        // Tapping the row body, not its checkbox, opens the detail dialog under the tag
        // "notification_detail".
        click(row(detail, 0).findViewById(R.id.layout_checked_notif));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notification_detail");
        assertEquals("Title 4", text(dialog.getDialog().findViewById(android.R.id.content), R.id.text_notif_media));
        assertEquals("Text 4", text(dialog.getDialog().findViewById(android.R.id.content), R.id.text_notif_message));
        dialog.dismiss();

        // Back leaves the detail view and returns the three-app list in the same activity.
        activity.onBackPressed();
        list(activity, 3);
    }

    @Test
    public void listenerCancelsAndStoresABlockedAppsNotificationLeavesOthersAndTellsTheOpenList() throws Exception {
        NotificationManagerActivity activity = openWithBetaBlocked();
        NotificationManagerServices listener = listener();

        String blocked = post(listener, BETA, "Hello", "World");
        waitFor("stored", () -> stored(BETA) == 1);
        // A blocked app's notification is cancelled: its key must no longer be among the
        // listener's active notifications.
        assertFalse("cancelled", isActive(listener, blocked));
        NotificationItem item = storedOf(BETA).get(0);
        assertEquals("Hello", item.getName());
        assertEquals("World", item.getText());
        // The stored time is the moment of handling, so it must fall within the last minute.
        assertTrue(System.currentTimeMillis() - item.getLastModified() < 60_000);
        await(db().appDao().observeSortedByName(), rows -> rows.get(0).getCountNotification() == 1);
        // The open manager updates Beta's count on its own, without being reopened.
        waitFor("the open list counts it", () -> "1".equals(text(row(activity.findViewById(R.id.rv_list), "Beta"), R.id.text_count_notif)));

        String free = post(listener, GAMMA, "Hi", "There");
        // Gamma is not blocked; half a second of looper time gives any wrong handling a chance to
        // store or cancel before the checks.
        AppTestSupport.run(500);
        assertTrue("left alone", isActive(listener, free));
        assertEquals(0, stored(GAMMA));

        post(listener, BETA, "No text", null);
        waitFor("a notification without text stored", () -> stored(BETA) == 2);
        // A notification posted with null text is stored with an empty string as its text.
        assertEquals("", storedOf(BETA).stream().filter(n -> n.getName().equals("No text")).findFirst().get().getText());
    }

    @Test
    public void previewNotificationShowsTheAppsWithStoredNotificationsOpensTheManagerAndStops() throws Exception {
        // Nine app rows are written straight to the database on a worker thread. Quiet differs by
        // its zero fourth argument and is left out of the icons: the eight others show as seven
        // icons and a "+1" overflow.
        io(() -> {
            for (int i = 0; i < 8; i++) {
                db().appDao().insertOrReplace(new AppItem(0, "App " + i, "com.example.app" + i, 2, i, ""));
            }
            db().appDao().insertOrReplace(new AppItem(0, "Quiet", "com.example.quiet", 0, 9, ""));
            return null;
        });
        // All settings are enabled, so the home screen starts the preview service when it is
        // built.
        NotificationSettingsProvider.getInstance().getSettings().setAllEnabled(true);
        Robolectric.buildActivity(MainActivity3.class).setup();
        Intent start;
        // Started services are drained one by one, because the home screen may start others before
        // the preview.
        do {
            start = shadowOf((android.app.Application) app()).getNextStartedService();
        } while (start != null && !start.getComponent().getClassName().equals(NotificationViewService.class.getName()));
        assertNotNull("the home screen starts the preview", start);

        ServiceController<NotificationViewService> service = Robolectric.buildService(NotificationViewService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout parent = new FrameLayout(app());
        // The preview is a RemoteViews notification with id 2; it is inflated into a throwaway
        // parent on each try until its total reads "14".
        waitFor("the preview lists the apps", () -> {
            Notification n = shadowOf(manager).getNotification(2);
            if (n == null) {
                return false;
            }
            parent.removeAllViews();
            parent.addView(n.contentView.apply(app(), parent));
            return "14".equals(text(parent, R.id.totalCount));
        });
        // The preview must be ongoing, so the user cannot swipe it away.
        assertTrue((shadowOf(manager).getNotification(2).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ViewGroup icons = parent.findViewById(R.id.iconsContainer);
        assertEquals("seven icons and the overflow", 8, icons.getChildCount());
        assertEquals("+1", text(icons.getChildAt(7), R.id.overflowCount));

        // Clicking the inflated root fires the notification's intent, which must open the manager.
        parent.findViewById(R.id.notificationRoot).performClick();
        assertEquals(NotificationManagerActivity.class.getName(), AppTestSupport.nextStartedClass());

        // The stop action must cancel the notification and make the service stop itself.
        service.withIntent(new Intent(app(), NotificationViewService.class).setAction("OnStopServiceNotificationView")).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        service.destroy();
        io(() -> {
            // A new app row after the service is destroyed must not bring the preview back; the
            // stopped service no longer reacts to database changes.
            db().appDao().insertOrReplace(new AppItem(0, "Late", "com.example.late", 1, 10, ""));
            return null;
        });
        await(db().appDao().observeSortedByName(), rows -> rows.size() == 10);
        AppTestSupport.run(500);
        assertNull("the stopped preview stays gone", shadowOf(manager).getNotification(2));
    }

    @Test
    public void clearingSetsEachAppsCountToWhatRemainsAndTheProgressEndsSmallOrLarge() throws Exception {
        // Beta is blocked and gets three stored notifications, which the clear view model then
        // sees as its visible items.
        openWithBetaBlocked().finish();
        postToBeta(listener(), 3);
        NotificationManagerClearViewModel clear = new NotificationManagerClearViewModel((android.app.Application) app());
        clear.updateCategory("");
        List<NotificationItem> all = await(clear.getVisibleItems(), l -> l.size() == 3);

        // Deleting two of the three items also sets Beta's app-row count to the one left, not just
        // lowering the stored rows.
        clear.deleteItems(all.subList(0, 2));
        waitFor("one left", () -> stored(BETA) == 1);
        await(db().appDao().observeSortedByName(), rows -> rows.get(0).getCountNotification() == 1);

        // Three items end in the small result with progress at 100 and no large result; 21 items
        // end in the large one.
        clear.startLoading(3);
        waitFor("small result", () -> Boolean.TRUE.equals(clear.getLoadingSmall().getValue()));
        assertEquals(100, (int) clear.getProgress().getValue());
        assertFalse(clear.getLoadingLarge().getValue());
        clear.startLoading(21);
        waitFor("large result", () -> Boolean.TRUE.equals(clear.getLoadingLarge().getValue()));
    }
}
