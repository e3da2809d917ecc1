/*
 * Inflates the permission screen layout and keeps typed references to its two checkboxes, their
 * labels, the overlay row and the toolbar. Inflation goes through the three-argument overload,
 * which attaches the root to the parent only when asked. The constructor resolves all six views at
 * once, and the first view the layout lacks aborts the binding with a NullPointerException that
 * carries that view's resource name.
 */
package app.feature.applock.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.security.scanner.R;

/** View binding of R.layout.applock_permission_granting, in the form the view-binding generator gives it. */
public final class PermissionGrantingBinding implements ViewBinding {
    private final View rootView;
    public final CheckBox cbDataUsage;
    public final CheckBox cbDrawOverlay;
    public final View rowOverlay;
    public final View toolbar;
    public final TextView tvDataUsage;
    public final TextView tvDrawOverlay;

    private PermissionGrantingBinding(View rootView) {
        this.rootView = rootView;
        cbDataUsage = find(rootView, R.id.cb_data_usage);
        cbDrawOverlay = find(rootView, R.id.cb_draw_overlay);
        rowOverlay = find(rootView, R.id.row_overlay);
        toolbar = find(rootView, R.id.toolbar);
        tvDataUsage = find(rootView, R.id.tv_data_usage);
        tvDrawOverlay = find(rootView, R.id.tv_draw_overlay);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PermissionGrantingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PermissionGrantingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.applock_permission_granting, parent, false);
        // attachToParent true needs a non-null parent, because the root is added to it directly.
        // The one-argument overload never attaches.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PermissionGrantingBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches the root and all its descendants, so these views may sit at any
        // depth in the layout.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
