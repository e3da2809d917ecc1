package lib.media.cleaner.core;

import com.security.scanner.R;

/**
 * String resources named by the feature modules. Taken from R, so these follow the resource ids on
 * every rebuild.
 */
public final class StringIds {
    private StringIds() {
    }

    /** Name of the notification manager feature (tile title and short title). */
    public static final int feature_title = R.string.feature_title;

    /** Action label of the notification manager tile. */
    public static final int feature_action = R.string.feature_action;

    /** Name of the app lock (tile title). */
    public static final int title = R.string.applock_app_name;
}
