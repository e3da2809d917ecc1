/*
 * Gives typed access to the back button, pattern lock view and status text of the pattern
 * validation layout. inflate builds the view tree and hands its root to the constructor, which
 * resolves each field through find, so a binding exists only when all three views are present.
 */
package lib.features.modules.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.andrognito.patternlockview.PatternLockView;
import lib.features.modules.applock.R;

/** View binding of R.layout.applock_activity_pattern_validation, in the form the view-binding generator gives it. */
public final class ApplockActivityPatternValidationBinding implements ViewBinding {
    private final View rootView;
    public final View btnBack;
    public final PatternLockView patternLockView;
    public final TextView tvStatus;

    /**
     * Lookups run in field order and stop at the first missing view, whose name ends up in the
     * exception.
     */
    private ApplockActivityPatternValidationBinding(View rootView) {
        this.rootView = rootView;
        btnBack = find(rootView, R.id.btn_back);
        patternLockView = find(rootView, R.id.pattern_lock_view);
        tvStatus = find(rootView, R.id.tv_status);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ApplockActivityPatternValidationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApplockActivityPatternValidationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the new root; the parent only supplies layout params until
        // addView.
        View root = inflater.inflate(R.layout.applock_activity_pattern_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivityPatternValidationBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        // T is inferred from the assigned field, so a view of another class fails with
        // ClassCastException in the constructor, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
