/*
 * Fills PermissionGrantingActivity's nine bound view fields from the inflated layout. It assigns
 * them directly, so those fields must stay non-private and inside this package.
 */
package com.security.scanner.activities.permissions;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class PermissionGrantingActivity_ViewBinding implements Unbinder {

    public PermissionGrantingActivity_ViewBinding(PermissionGrantingActivity target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and it names the field from the description string.
        target.btCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'btCancel'", AppCompatImageView.class);
        target.btGrant = Utils.findRequiredViewAsType(source, R.id.button_grant, "field 'btGrant'", Button.class);
        target.cbDrawOverlay = Utils.findRequiredViewAsType(source, R.id.cb_draw_overlay, "field 'cbDrawOverlay'", CheckBox.class);
        target.cbAccessibility = Utils.findRequiredViewAsType(source, R.id.cb_accessibility, "field 'cbAccessibility'", CheckBox.class);
        target.cbUsageData = Utils.findRequiredViewAsType(source, R.id.cb_data_usage, "field 'cbUsageData'", CheckBox.class);
        target.tvDrawOverlay = Utils.findRequiredViewAsType(source, R.id.tv_draw_overlay, "field 'tvDrawOverlay'", TextView.class);
        target.tvAccessibility = Utils.findRequiredViewAsType(source, R.id.tv_accessibility, "field 'tvAccessibility'", TextView.class);
        target.tvUsageData = Utils.findRequiredViewAsType(source, R.id.tv_data_usage, "field 'tvUsageData'", TextView.class);
        target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
    }

}
