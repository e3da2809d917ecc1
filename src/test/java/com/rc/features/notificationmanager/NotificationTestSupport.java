/*
 * Shared helpers for the notification-manager tests. They reset the process-wide database
 * singleton, install apps with or without the Play installer, grant listener access, and drive the
 * listener service by posting notifications into its shadow and calling onNotificationPosted
 * directly. waitFor is the polling loop everything else builds on: it alternates looper time with
 * real sleeps so worker-thread Room results and main-thread LiveData both get to run.
 */
package com.rc.features.notificationmanager;

import static com.security.scanner.AppTestSupport.app;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.rc.features.notificationmanager.base.database.NotificationDatabase;
import com.rc.features.notificationmanager.service.NotificationManagerServices;
import com.security.scanner.AppTestSupport;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;


/** Apps, listener access and posted notifications for the notification-manager tests. */
final class NotificationTestSupport {
    private NotificationTestSupport() {
    }

    /**
     * The database is one per process; each test builds it at once in its own app, so work left
     * over from the previous test gets this one too.
     */
    static void freshDatabase() throws Exception {
        // The singleton lives in a private static field, so reflection closes the old instance,
        // clears it, and builds a new one for the current test's application.
        Field instance = NotificationDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((NotificationDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        db();
    }

    static NotificationDatabase db() {
        return NotificationDatabase.getDatabase(app());
    }

    interface Condition {
        /**
         * Like a Callable of Boolean, but a plain boolean, so conditions can run database queries
         * that throw.
         */
        boolean holds() throws Exception;
    }

    /** Room work and coroutines run on their own threads: idle the main looper until cond holds. */
    static void waitFor(String what, Condition cond) throws Exception {
        // Up to 600 rounds of 50 ms looper time plus 20 ms real sleep: about 12 s of wall time and
        // 30 s of simulated time before giving up.
        for (int i = 0; i < 600 && !cond.holds(); i++) {
            AppTestSupport.run(50);
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails with the given description.
        assertTrue(what, cond.holds());
    }

    static <T> T io(Callable<T> work) throws Exception {
        // The work runs on a new worker thread, and get blocks until it finishes; a failure comes
        // back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static <T> T await(LiveData<T> live, Predicate<T> until) throws Exception {
        AtomicReference<T> last = new AtomicReference<>();
        // The observer keeps only the latest value, so the result is whichever emission first
        // satisfies until.
        Observer<T> observer = last::set;
        live.observeForever(observer);
        waitFor("live data reached the expected value", () -> last.get() != null && until.test(last.get()));
        // The observer is removed, so later emissions cannot change the returned value or keep the
        // LiveData active.
        live.removeObserver(observer);
        return last.get();
    }

    static void installApp(String pkg, String label, boolean fromPlay) throws Exception {
        AppTestSupport.installApp(pkg, label, "1.0", 0, 1024, false);
        if (fromPlay) {
            // Apps count as Play apps by this installer package; installApp leaves others without
            // one.
            app().getPackageManager().setInstallerPackageName(pkg, "com.android.vending");
        }
    }

    static void grantListenerAccess() {
        // The system reads listener access from this secure setting as the flattened component
        // name.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), NotificationManagerServices.class).flattenToString());
    }

    /** The listener as the system binds it, once it has read the app rows. */
    static NotificationManagerServices listener() throws InterruptedException {
        // The service is created but not bound; the looper rounds that follow let it finish
        // loading the app rows before a test posts to it.
        NotificationManagerServices service = Robolectric.buildService(NotificationManagerServices.class).create().get();
        for (int i = 0; i < 10; i++) {
            AppTestSupport.run(50);
            Thread.sleep(20);
        }
        return service;
    }

    /** Posts a notification of pkg to the listener; returns its key. */
    static String post(NotificationManagerServices service, String pkg, String title, String text) {
        Notification notification = new Notification.Builder(app(), "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).build();
        // The id comes from the title's hash, so two posts of one package with the same title
        // share an id.
        String key = shadowOf(service).addActiveNotification(pkg, title.hashCode(), notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                // The shadow only records the notification; the listener's callback is called by
                // hand with the matching StatusBarNotification, as the system would.
                service.onNotificationPosted(sbn);
            }
        }
        return key;
    }

    static boolean isActive(NotificationManagerServices service, String key) {
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
