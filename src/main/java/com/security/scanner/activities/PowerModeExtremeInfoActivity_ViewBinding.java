/*
 * Fills the seven ButterKnife-bound fields of PowerModeExtremeInfoActivity from the given root
 * view, checking each against its declared type. A missing view throws, and the error message
 * names the field. The items and adapter fields are set up in onCreate, not here, and recyclerView
 * is looked up again there.
 */
package com.security.scanner.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class PowerModeExtremeInfoActivity_ViewBinding implements Unbinder {
    public PowerModeExtremeInfoActivity_ViewBinding(PowerModeExtremeInfoActivity target, View view) {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.extendedtime = Utils.findRequiredViewAsType(view, R.id.tv_added_time, "field 'extendedtime'", TextView.class);
        target.extendedtimedetail = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'extendedtimedetail'", TextView.class);
        target.btnApply = Utils.findRequiredViewAsType(view, R.id.bg_battery_apply, "field 'btnApply'", AppCompatImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.bApply = Utils.findRequiredViewAsType(view, R.id.btn_apply, "field 'bApply'", Button.class);
        target.layout_ads = Utils.findRequiredViewAsType(view, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
