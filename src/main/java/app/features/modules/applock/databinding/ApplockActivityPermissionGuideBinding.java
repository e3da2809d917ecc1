/*
 * Inflates the app lock module's permission-guide layout and exposes only its root, with no child
 * views bound. It uses that module's own R class, so the layout must be in that module's
 * resources. The inflate overloads behave as in the other bindings: with no parent the root comes
 * back detached, and with a parent it is added only when attachToParent is true.
 */
package app.features.modules.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import app.features.modules.applock.R;

/** View binding of R.layout.applock_activity_permission_guide, in the form the view-binding generator gives it. */
public final class ApplockActivityPermissionGuideBinding implements ViewBinding {
    private final View rootView;

    private ApplockActivityPermissionGuideBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ApplockActivityPermissionGuideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApplockActivityPermissionGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.applock_activity_permission_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivityPermissionGuideBinding(root);
    }
}
