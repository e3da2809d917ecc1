/*
 * Binds the plain toolbar layout to typed fields. bind checks that eight required children exist:
 * app bar, ad progress image, app icon, centre icon, content container, text, toolbar and toolbar
 * title. It returns a binding that exposes the ConstraintLayout root, the content container and
 * the toolbar. inflate creates the plain_toolbar layout and binds it at once.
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

public final class PlainToolbarBinding implements ViewBinding {
    /**
     * Set once in the constructor from the found view; it and toolbar are never null for an
     * instance returned by bind.
     */
    public final RelativeLayout contentContainer;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    private PlainToolbarBinding(ConstraintLayout rootView, AppBarLayout adViewContainer, ImageView adProgressBar, ImageView appIcon, ImageView centerIcon, RelativeLayout contentContainer, TextView text, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    /**
     * view must be non-null, since the first findViewById call is made on it, and each lookup
     * searches its hierarchy. On success view is cast to ConstraintLayout, so passing the root of
     * a different layout type throws ClassCastException.
     */
    public static PlainToolbarBinding bind(View view) {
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
                                        return new PlainToolbarBinding((ConstraintLayout) view, adViewContainer, adProgressBar, appIcon, centerIcon, contentContainer, text, toolbar, toolbarTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and i then names that child. For example, a
        // missing toolbar_title after all the other views were found yields the name of
        // ViewIds.toolbar_title.
        missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Layout params come from parent even when not attaching. addView is done by hand only if
     * attachToParent is true, which then requires a non-null parent.
     */
    public static PlainToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.plain_toolbar, parent, false);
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
