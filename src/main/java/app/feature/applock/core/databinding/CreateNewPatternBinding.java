/*
 * Inflates the pattern-creation layout and holds typed references to its pattern lock view,
 * toolbar and status text. Both inflate overloads end in the three-argument one, which inflates
 * without attaching and adds the root to the parent only on request. The constructor looks up all
 * three views at once, so a layout that lacks one fails at inflation rather than at first use.
 */
package app.feature.applock.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.andrognito.patternlockview.PatternLockView;
import com.security.scanner.R;

/** View binding of R.layout.applock_create_new_pattern, in the form the view-binding generator gives it. */
public final class CreateNewPatternBinding implements ViewBinding {
    private final View rootView;
    public final PatternLockView patternLockView;
    public final View toolbar;
    public final TextView tvStatus;

    private CreateNewPatternBinding(View rootView) {
        this.rootView = rootView;
        patternLockView = find(rootView, R.id.pattern_lock_view);
        toolbar = find(rootView, R.id.toolbar);
        tvStatus = find(rootView, R.id.tv_status);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CreateNewPatternBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CreateNewPatternBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the parent supply the root's layout params. This call returns
        // the inflated root itself, not the parent.
        View root = inflater.inflate(R.layout.applock_create_new_pattern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CreateNewPatternBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
