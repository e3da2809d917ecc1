/*
 * Inflates the lock list row and holds its icon, name and check box. inflate() builds the view
 * tree and attaches it only on request. The private constructor then looks every view up through
 * find(), so a created binding never holds a missing view.
 */
package app.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.applock.R;

/** View binding of R.layout.applock_item_main_list, in the form the view-binding generator gives it. */
public final class MainListItemBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageView appIcon;
    public final TextView appName;
    public final AppCompatCheckBox switchCompat;

    /**
     * Lookups run in field order, and the first missing id stops construction with find()'s
     * exception.
     */
    private MainListItemBinding(View rootView) {
        this.rootView = rootView;
        appIcon = find(rootView, R.id.app_icon);
        appName = find(rootView, R.id.app_name);
        switchCompat = find(rootView, R.id.switch_compat);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Builds a detached row; with no parent given, the row gets no layout params from one.
     */
    public static MainListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the row itself rather than the
        // parent; addView below does any attaching.
        View root = inflater.inflate(R.layout.applock_item_main_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MainListItemBinding(root);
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
