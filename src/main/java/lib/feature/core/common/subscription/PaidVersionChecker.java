package lib.feature.core.common.subscription;

import android.app.Activity;
import android.content.Context;

/**
 * Answers whether the app is the paid version, and opens the subscription flow. The app hands one
 * to the feature registry through its config; without it the features treat the app as unpaid.
 */
public interface PaidVersionChecker {
    /** Null when the answer is not known yet. */
    Boolean isPaidVersion(Context context);

    /** Opens the subscription flow; onDone runs when it ends. */
    void openSubscription(Activity activity, Runnable onDone);
}
