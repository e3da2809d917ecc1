/*
 * Binds the views of the constraint content layout: an app bar, an ad progress image, an inner
 * container, a content holder, a message and a toolbar with a title. bind checks each required
 * child by id in a fixed order and fails on the first one that is absent. inflate creates the
 * layout and hands it to bind. Only the root and the content holder are kept as fields, and the
 * other lookups serve as presence checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.feature.tools.notifications.LayoutIds;
import app.feature.tools.notifications.ViewIds;

public final class ConstraintContentBinding implements ViewBinding {
    /**
     * Filled from the view with id ViewIds.contentHolder, not ViewIds.contentContainer.
     */
    public final RelativeLayout contentContainer;
    private final ConstraintLayout rootView;

    private ConstraintContentBinding(ConstraintLayout rootView, AppBarLayout adViewContainer, ConstraintLayout contentContainerWithToolbar, ImageView adProgressBar, RelativeLayout contentContainer2, TextView message, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.contentContainer = contentContainer2;
    }

    /**
     * The view must be the ConstraintLayout root of this layout, otherwise the final cast throws
     * ClassCastException. i always holds the id of the lookup just attempted, so a failed check
     * drops out of the nested ifs with that id. For example, if the app bar and inner container
     * are found but adProgressBar is not, i is ViewIds.adProgressBar and the exception names that
     * resource.
     */
    public static ConstraintContentBinding bind(View view) {
        String missingId;
        int i = ViewIds.adViewContainer;
        AppBarLayout adViewContainer = (AppBarLayout) view.findViewById(i);
        if (adViewContainer != null) {
            i = ViewIds.contentContainerWithToolbar;
            ConstraintLayout contentContainerWithToolbar = (ConstraintLayout) view.findViewById(i);
            if (contentContainerWithToolbar != null) {
                i = ViewIds.adProgressBar;
                ImageView adProgressBar = (ImageView) view.findViewById(i);
                if (adProgressBar != null) {
                    i = ViewIds.contentHolder;
                    RelativeLayout contentContainer2 = (RelativeLayout) view.findViewById(i);
                    if (contentContainer2 != null) {
                        i = ViewIds.message;
                        TextView message = (TextView) view.findViewById(i);
                        if (message != null) {
                            i = ViewIds.toolbar;
                            Toolbar toolbar = (Toolbar) view.findViewById(i);
                            if (toolbar != null) {
                                i = ViewIds.toolbar_title;
                                TextView toolbarTitle = (TextView) view.findViewById(i);
                                if (toolbarTitle != null) {
                                    return new ConstraintContentBinding((ConstraintLayout) view, adViewContainer, contentContainerWithToolbar, adProgressBar, contentContainer2, message, toolbar, toolbarTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ConstraintContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only to build fitting layout params, and attaching is done by
     * hand before binding. parent must be non-null when attachToParent is true, or addView throws
     * NullPointerException.
     */
    public static ConstraintContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.constraint_content_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
