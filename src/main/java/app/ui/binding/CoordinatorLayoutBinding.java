/*
 * Wraps the coordinator layout root in a binding without looking up any child views. inflate
 * creates the layout and passes it to bind, which only rejects a null view and casts it to
 * CoordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import app.feature.tools.notifications.LayoutIds;

public final class CoordinatorLayoutBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    private CoordinatorLayoutBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * A null view throws NullPointerException with the message "rootView". A non-null view that is
     * not a CoordinatorLayout throws ClassCastException instead.
     */
    public static CoordinatorLayoutBinding bind(View view) {
        String missingId;
        if (view != null) {
            return new CoordinatorLayoutBinding((CoordinatorLayout) view);
        }
        missingId = "rootView";
        throw new NullPointerException(missingId);
    }

    public static CoordinatorLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the inflated root is added to parent by hand, so parent must be
     * non-null in that case.
     */
    public static CoordinatorLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.coordinator_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
