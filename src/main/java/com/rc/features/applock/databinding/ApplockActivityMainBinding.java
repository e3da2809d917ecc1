/*
 * Binds the app-lock main screen's layout to typed fields: inflate builds the layout, optionally
 * adds it to a parent and hands the root to the constructor, which looks up every required view at
 * once. Any missing id stops construction with an exception naming it, so a binding that exists
 * always has all its fields set.
 */
package com.rc.features.applock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.rc.features.applock.R;

/** View binding of R.layout.applock_activity_main, in the form the view-binding generator gives it. */
public final class ApplockActivityMainBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout adContainer;
    public final View btnAction;
    public final AppCompatCheckBox cbSelectAll;
    public final ImageView ivMaskScreen;
    public final View mainLayout;
    public final View notActivatedLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SimpleSearchView searchView;
    public final SwitchCompat swActivate;
    public final Toolbar toolbar;

    /**
     * Each assignment fixes T from the field's type, so a view whose class does not match its
     * field throws ClassCastException here.
     */
    private ApplockActivityMainBinding(View rootView) {
        this.rootView = rootView;
        adContainer = find(rootView, R.id.ad_container);
        btnAction = find(rootView, R.id.btn_action);
        cbSelectAll = find(rootView, R.id.cb_select_all);
        ivMaskScreen = find(rootView, R.id.iv_mask_screen);
        mainLayout = find(rootView, R.id.main_layout);
        notActivatedLayout = find(rootView, R.id.not_activated_layout);
        progressBar = find(rootView, R.id.progress_bar);
        recyclerView = find(rootView, R.id.recycler_view);
        searchView = find(rootView, R.id.search_view);
        swActivate = find(rootView, R.id.sw_activate);
        toolbar = find(rootView, R.id.toolbar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ApplockActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, as for an activity's content view; the root then gets no
        // layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static ApplockActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout's own root rather than the parent;
        // it is added by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.applock_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ApplockActivityMainBinding(root);
    }

    /** Throws NullPointerException naming the view when the layout lacks it. */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the id into its package:type/entry name for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
