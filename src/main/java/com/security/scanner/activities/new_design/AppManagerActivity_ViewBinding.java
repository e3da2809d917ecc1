/*
 * Assigns the views of an inflated layout to the view fields of AppManagerActivity, with one
 * required lookup per field, all done in the constructor. This object keeps nothing itself, so
 * unbind has no work to do.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class AppManagerActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup searches the given root view by resource id. If an id is absent or the view has
     * another type, Butter Knife throws an IllegalStateException whose message uses the quoted
     * field description.
     */
    public AppManagerActivity_ViewBinding(AppManagerActivity appManagerActivity, View view) {
        appManagerActivity.layout_ads = Utils.findRequiredViewAsType(view, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
        appManagerActivity.checkbox =  Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        appManagerActivity.ivSort =  Utils.findRequiredViewAsType(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
        appManagerActivity.tvUnInstall =  Utils.findRequiredViewAsType(view, R.id.tv_uninstall, "field 'tvUnInstall'", TextView.class);
        appManagerActivity.tvUnInstallCount =  Utils.findRequiredViewAsType(view, R.id.tv_uninstall_count, "field 'tvUnInstallCount'", TextView.class);
        // Only the uninstall button is fetched as a plain View, with no type check against a
        // widget class.
        appManagerActivity.btnUnInstall =  Utils.findRequiredView(view, R.id.bg_uninstall, "field 'btnUnInstall'");
        appManagerActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        appManagerActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        appManagerActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Leaves the activity's fields pointing at their views; no listeners were set here, so none
     * need removing.
     */
    @Override
    public void unbind() {
    }
}
