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

    /** The cleaners' delete confirmation. */
    public static final int clean_warning = R.string.mc_clean_warning;
    public static final int delete_caution_message = R.string.mc_delete_caution_message;
    public static final int cancel = R.string.mc_cancel;
    public static final int remove = R.string.mc_remove;

    /** The same confirmation under the names the WhatsApp and Viber screens use. */
    public static final int titleRes = clean_warning;
    public static final int messageRes = delete_caution_message;
    public static final int negativeRes = cancel;
    public static final int positiveRes = remove;

    /** Title of a cleaner's screens; one %s, the cleaner's name. */
    public static final int toolbar_title = R.string.mc_toolbar_title;
    public static final int cleaner_title = R.string.mc_cleaner_title;
    public static final int scanning_message = R.string.mc_scanning_message;
    public static final int cleaned_size = R.string.mc_cleaned_size;
    public static final int media_cleaner_complete = R.string.mc_complete;
}
