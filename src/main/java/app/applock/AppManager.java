/*
 * Keeps process-wide app-lock state in statics: the single initialised manager, the main activity
 * name and a list of tracked activities. init() must run before add, remove or
 * Companion.getInstance. It initialises LitePal and AppLockSettings with the Application,
 * publishes itself and creates the empty list. Activities are added and removed by callers, and
 * finishActivities closes all of them except the pattern validation screen. The Companion
 * accessors throw when a value is still unset, while the plain static accessors return null.
 */
package app.applock;

import android.app.Activity;
import android.app.Application;

import com.rc.features.applock.ui.activities.patternvalidation.PatternValidationActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.litepal.LitePal;

import lib.features.modules.applock.utils.AppLockSettings;

public final class AppManager {

    private final Application application;
    /**
     * Static, so it is shared by every AppManager. It stays null until init() runs, and add and
     * remove then throw rather than create it.
     */
    private static List<Activity> activityList;
    private static String mainActivityName;
    /**
     * Assigned by init(), not by the constructor, so a manager that was built but never
     * initialised is not returned by getInstance.
     */
    private static AppManager instance;

    public static final Companion Companion = new Companion(null);

    public AppManager(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Throws UninitializedPropertyAccessException naming APP_MAIN_ACTIVITY when no name has
         * been set, where the static getter would return null.
         */
        public final String getMainActivityName() {
            String mainActivityName = AppManager.getMainActivityName();
            if (mainActivityName != null) {
                return mainActivityName;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("APP_MAIN_ACTIVITY");
                throw null;
            }
        }

        /**
         * Throws instead of returning null when init() has not run yet, so callers never receive a
         * missing manager.
         */
        public final AppManager getInstance() {
            AppManager appManager = AppManager.getInstance();
            if (appManager != null) {
                return appManager;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
                throw null;
            }
        }

        /**
         * Rejects null, so this setter cannot clear the name, while the static setMainActivityName
         * can.
         */
        public final void setMainActivityName(String mainActivityName) {
            Intrinsics.checkNotNullParameter(mainActivityName, "<set-?>");
            AppManager.setMainActivityName(mainActivityName);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final Application getApplication() {
        return this.application;
    }

    /**
     * LitePal is initialised before the instance is published and AppLockSettings is set up.
     * Calling init() again replaces the list with a new empty one and drops every tracked
     * activity.
     */
    public final void init() {
        LitePal.initialize(this.application);
        instance = this;
        AppLockSettings.initialize(this.application);
        activityList = new ArrayList<>();
    }

    /**
     * Duplicates are allowed: adding the same activity twice stores it twice, and one
     * removeActivity call drops only the first copy.
     */
    public final void addActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        List<Activity> list = activityList;
        if (list != null)
            list.add(activity);
        else {
            Intrinsics.throwUninitializedPropertyAccessException("activityList");
            throw null;
        }
    }

    public final void removeActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        List<Activity> list = activityList;
        if (list != null)
            list.remove(activity);
        else {
            Intrinsics.throwUninitializedPropertyAccessException("activityList");
            throw null;
        }
    }

    private boolean isPatternValidationActivity(Activity activity) {
        // instanceof also matches subclasses of PatternValidationActivity, so they are spared too.
        return activity instanceof PatternValidationActivity;
    }

    /**
     * Finishes every tracked activity except a PatternValidationActivity, so the unlock screen stays
     * up. Finished activities are not removed from the list here.
     */
    public final void finishActivities() {
        // A missing list raises an exception inside this try. The catch turns that into a stack
        // trace and a return, so this method does not throw for an uninitialised manager. An
        // exception from finish() also ends the loop early.
        try {
            List<Activity> list = activityList;
            if (list != null) {
                for (Activity activity : list) {
                    if (activity != null) {
                        if (!isPatternValidationActivity(activity)) {
                            activity.finish();
                        }
                    }
                }
                return;
            } else
                Intrinsics.throwUninitializedPropertyAccessException("activityList");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        throw null;
    }

    public static final String getMainActivityName() {
        return mainActivityName;
    }

    public static final void setMainActivityName(String str) {
        mainActivityName = str;
    }

    public static final AppManager getInstance() {
        return instance;
    }
}
