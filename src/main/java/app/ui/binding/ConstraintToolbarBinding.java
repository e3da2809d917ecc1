/*
 * Binds the constraint toolbar layout: an app bar, an ad progress image, an app icon, a centre
 * icon, a content container, a text view, a toolbar and a toolbar title. bind requires all eight
 * children and keeps only the root, the content container and the toolbar. inflate builds the
 * layout and passes it straight to bind, so any inflated instance has already passed every
 * presence check.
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

public final class ConstraintToolbarBinding implements ViewBinding {
    /**
     * Exposed together with toolbar; these two are the only children the binding keeps.
     */
    public final RelativeLayout contentContainer;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    private ConstraintToolbarBinding(ConstraintLayout rootView, AppBarLayout adViewContainer, ImageView adProgressBar, ImageView appIcon, ImageView centerIcon, RelativeLayout contentContainer, TextView text, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    /**
     * Lookups run in declaration order and stop at the first null. i keeps the id being tried, so
     * a layout missing both centerIcon and text reports centerIcon, the earlier one. The root is
     * cast to ConstraintLayout only after every child has been found.
     */
    public static ConstraintToolbarBinding bind(View view) {
        String missingId;
        int i = ViewIds.adViewContainer;
        AppBarLayout adViewContainer = (AppBarLayout) view.findViewById(i);
        if (adViewContainer != null) {
            i = ViewIds.adProgressBar;
            ImageView adProgressBar = (ImageView) view.findViewById(i);
            if (adProgressBar != null) {
                i = ViewIds.appIcon;
                ImageView appIcon = (ImageView) view.findViewById(i);
                if (appIcon != null) {
                    i = ViewIds.centerIcon;
                    ImageView centerIcon = (ImageView) view.findViewById(i);
                    if (centerIcon != null) {
                        i = ViewIds.contentContainer;
                        RelativeLayout contentContainer = (RelativeLayout) view.findViewById(i);
                        if (contentContainer != null) {
                            i = ViewIds.text;
                            TextView text = (TextView) view.findViewById(i);
                            if (text != null) {
                                i = ViewIds.toolbar;
                                Toolbar toolbar = (Toolbar) view.findViewById(i);
                                if (toolbar != null) {
                                    i = ViewIds.toolbar_title;
                                    TextView toolbarTitle = (TextView) view.findViewById(i);
                                    if (toolbarTitle != null) {
                                        return new ConstraintToolbarBinding((ConstraintLayout) view, adViewContainer, adProgressBar, appIcon, centerIcon, contentContainer, text, toolbar, toolbarTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message; this point
        // is reached only after a failed lookup.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No single-argument overload exists here, so callers always choose a parent and whether to
     * attach. A null parent works only with attachToParent false.
     */
    public static ConstraintToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.constraint_toolbar, parent, false);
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
