/*
 * Binds the close button, custom view container and WebView of the permission tutorial layout. The
 * constructor resolves all three through find right after inflate, throwing on the first one
 * absent, so every public field is non-null once a binding exists.
 */
package lib.features.modules.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import lib.features.modules.applock.R;

/** View binding of R.layout.applock_activity_permission_tutorial, in the form the view-binding generator gives it. */
public final class ApplockActivityPermissionTutorialBinding implements ViewBinding {
    private final View rootView;
    public final View closeButton;
    public final FrameLayout customViewContainer;
    public final WebView webview;

    private ApplockActivityPermissionTutorialBinding(View rootView) {
        this.rootView = rootView;
        // Order matters only for the error: with close_button and webview both missing, the
        // message names close_button.
        closeButton = find(rootView, R.id.close_button);
        customViewContainer = find(rootView, R.id.custom_view_container);
        webview = find(rootView, R.id.webview);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ApplockActivityPermissionTutorialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApplockActivityPermissionTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the root, not the parent, is returned; addView below attaches it,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.applock_activity_permission_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivityPermissionTutorialBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        // The generic return hides the cast, so a wrong view class surfaces as ClassCastException
        // at the field assignment.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
