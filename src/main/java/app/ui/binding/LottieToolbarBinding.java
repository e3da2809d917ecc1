/*
 * Binds the Lottie toolbar layout, which has the same children as the plain toolbar layout except
 * that the centre icon is a LottieAnimationView. bind looks up eight required children by id,
 * throws as soon as one is absent, and keeps the root, the content container and the toolbar.
 * inflate creates the lottie_toolbar layout and runs bind on it.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import app.feature.tools.notifications.LayoutIds;
import app.feature.tools.notifications.ViewIds;

public final class LottieToolbarBinding implements ViewBinding {
    public final RelativeLayout contentContainer;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    /**
     * The other six views are received only so bind can pass everything it found; none of them is
     * stored.
     */
    private LottieToolbarBinding(ConstraintLayout rootView, AppBarLayout adViewContainer, ImageView adProgressBar, ImageView appIcon, LottieAnimationView centerLottieIcon, RelativeLayout contentContainer, TextView text, Toolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    /**
     * Each child is looked up in a fixed order, and i is updated before each lookup. When a check
     * fails, i holds exactly the missing id, and the code after the nested ifs reports it.
     */
    public static LottieToolbarBinding bind(View view) {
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
                    // ViewIds.centerIcon must resolve to a LottieAnimationView in this layout. If
                    // it is a plain ImageView, the cast throws ClassCastException rather than the
                    // missing-view exception.
                    LottieAnimationView centerLottieIcon = (LottieAnimationView) view.findViewById(i);
                    if (centerLottieIcon != null) {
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
                                        return new LottieToolbarBinding((ConstraintLayout) view, adViewContainer, adProgressBar, appIcon, centerLottieIcon, contentContainer, text, toolbar, toolbarTitle);
                                    }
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

    /**
     * Inflating with attach false and calling addView afterwards gives the same attached result,
     * while the inflater still uses parent for layout params. A null parent with attachToParent
     * true throws NullPointerException.
     */
    public static LottieToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.lottie_toolbar, parent, false);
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
