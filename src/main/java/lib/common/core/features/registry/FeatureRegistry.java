package lib.common.core.features.registry;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cleaner.source.CleanerFeature;
import lib.core.base.home.feature.FeatureModule;
import lib.feature.core.common.subscription.PaidVersionChecker;
import lib.features.core.system.SystemFeature;

/**
 * Registry of the feature modules, and the app-wide feature settings the modules read. All
 * members are static; instance and INSTANCE are the same object, kept for callers that reach the
 * registry through it.
 *
 * The registry always holds the library's own modules, the battery saver (SystemFeature) and the
 * file cleaner (CleanerFeature); the app adds its modules with registerFeatures.
 */
public final class FeatureRegistry {

    public static final FeatureRegistry instance = new FeatureRegistry();
    public static final FeatureRegistry INSTANCE = instance;
    public static final FeatureRegistry Companion = instance;

    private static final String PREFERENCES = "feature_registry";
    private static final String LAST_OPENED_PREFIX = "last_opened_";

    /** Registration order; an id appears once. */
    private static final List<FeatureModule> modules = new CopyOnWriteArrayList<>();
    private static final Set<String> disabledIds = ConcurrentHashMap.newKeySet();
    private static final Map<String, Long> lastOpened = new ConcurrentHashMap<>();
    private static volatile List<String> featureIds = Collections.emptyList();
    private static volatile Context appContext;
    private static volatile String homeActivityClassName;
    private static volatile int featureColumns = 2;
    private static volatile int featureRows = 3;
    private static volatile PaidVersionChecker paidVersionChecker;

    static {
        add(SystemFeature.INSTANCE);
        add(CleanerFeature.INSTANCE);
        CleanerFeature.MESSENGERS.forEach(FeatureRegistry::add);
    }

    private FeatureRegistry() {
    }

    /**
     * Keeps the application context, under which feature use is stored. config is optional (the
     * app passes null); a PaidVersionChecker given there answers for the paid version.
     */
    public static void init(Context context, Object config) {
        appContext = context.getApplicationContext();
        paidVersionChecker = config instanceof PaidVersionChecker ? (PaidVersionChecker) config : null;
    }

    /** The application context given to init; null before. */
    public static Context getAppContext() {
        return appContext;
    }

    /** Null when the app gave none: the features then treat the app as unpaid. */
    public static PaidVersionChecker getPaidVersionChecker() {
        return paidVersionChecker;
    }

    /**
     * Adds the modules; one with the id of a module already held replaces it.
     */
    public static void registerFeatures(List<? extends FeatureModule> features) {
        for (FeatureModule module : features) {
            add(module);
        }
    }

    private static synchronized void add(FeatureModule module) {
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getId().equals(module.getId())) {
                modules.set(i, module);
                return;
            }
        }
        modules.add(module);
    }

    /**
     * Order of the features: getAll lists modules in this order, those whose id is not in it
     * last, in registration order.
     */
    public static void setFeatureIds(List<String> ids) {
        featureIds = new ArrayList<>(ids);
    }

    /**
     * Size of the feature tile grid that screens without their own size use (the final screen).
     */
    public static void setNotificationFeatureIds(int columns, int rows) {
        featureColumns = columns;
        featureRows = rows;
    }

    public static int getFeatureColumns() {
        return featureColumns;
    }

    public static int getFeatureRows() {
        return featureRows;
    }

    /**
     * The modules not disabled, ordered by the feature ids.
     */
    public static List<FeatureModule> getAll() {
        List<FeatureModule> result = new ArrayList<>();
        for (FeatureModule module : modules) {
            if (!disabledIds.contains(module.getId())) {
                result.add(module);
            }
        }
        final List<String> order = featureIds;
        // List.sort is stable, so modules of equal rank keep the registration order.
        result.sort((a, b) -> Integer.compare(rank(order, a.getId()), rank(order, b.getId())));
        return result;
    }

    private static int rank(List<String> order, String id) {
        int index = order.indexOf(id);
        return index >= 0 ? index : Integer.MAX_VALUE;
    }

    /**
     * The module with this id, disabled or not; null if none is registered.
     */
    public static FeatureModule findById(String id) {
        for (FeatureModule module : modules) {
            if (module.getId().equals(id)) {
                return module;
            }
        }
        return null;
    }

    /**
     * The module that requests its permissions under this request code; null if none does.
     */
    public static FeatureModule findByCode(int code) {
        if (code < 0) {
            return null;
        }
        for (FeatureModule module : modules) {
            if (module.getRequestCode() == code) {
                return module;
            }
        }
        return null;
    }

    /**
     * Takes the feature out of getAll and the feature tiles until the process ends.
     */
    public static void disable(String id) {
        disabledIds.add(id);
    }

    /**
     * Records that the feature was used now. The time is stored once init has run, so it
     * survives a restart.
     */
    public static void onFeatureOpened(String id) {
        long now = System.currentTimeMillis();
        lastOpened.put(id, now);
        Context context = appContext;
        if (context != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putLong(LAST_OPENED_PREFIX + id, now).apply();
        }
    }

    /**
     * Epoch milliseconds of the last recorded use of the feature, 0 if none.
     */
    public static long getLastOpened(Context context, String id) {
        Long time = lastOpened.get(id);
        if (time != null) {
            return time;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getLong(LAST_OPENED_PREFIX + id, 0);
    }

    /**
     * Class name of the app's home activity that features return to; null until a feature was
     * opened with its caller.
     */
    public static String getHomeActivityClassName() {
        return homeActivityClassName;
    }

    public static void setHomeActivityClassName(String className) {
        homeActivityClassName = className;
    }
}
