/*
 * Wraps the inflated root of the loading layout, which exposes no child views, so there are no
 * lookups and no missing-view check; getRoot returns the root untouched.
 */
package lib.features.modules.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import lib.features.modules.applock.R;

/** View binding of R.layout.applock_activity_loading_final, in the form the view-binding generator gives it. */
public final class ApplockActivityLoadingFinalBinding implements ViewBinding {
    private final View rootView;

    /**
     * Reached only through inflate; there is no bind for an existing view.
     */
    private ApplockActivityLoadingFinalBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ApplockActivityLoadingFinalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApplockActivityLoadingFinalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the new root rather than the parent; the parent only lends layout params, and a
        // null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.applock_activity_loading_final, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivityLoadingFinalBinding(root);
    }
}
