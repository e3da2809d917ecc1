/*
 * Assigns each annotated view field of PowerModeSavingApplyActivity by looking up its resource ID
 * in the given root view.
 */
package com.security.scanner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.security.scanner.R;

public class PowerModeSavingApplyActivity_ViewBinding implements Unbinder {
    /**
     * Required lookups: a missing view or a type mismatch raises an error naming the quoted field.
     * The thir and thirpic fields are read from the thi and thipic IDs.
     */
    public PowerModeSavingApplyActivity_ViewBinding(PowerModeSavingApplyActivity target, View view) {
        target.layout_ads = Utils.findRequiredViewAsType(view, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
        target.arcView = Utils.findRequiredViewAsType(view, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
        target.ist = Utils.findRequiredViewAsType(view, R.id.ist, "field 'ist'", TextView.class);
        target.sec = Utils.findRequiredViewAsType(view, R.id.sec, "field 'sec'", TextView.class);
        target.thir = Utils.findRequiredViewAsType(view, R.id.thi, "field 'thir'", TextView.class);
        target.fou = Utils.findRequiredViewAsType(view, R.id.fou, "field 'fou'", TextView.class);
        target.completion = Utils.findRequiredViewAsType(view, R.id.completion, "field 'completion'", TextView.class);
        target.istpic = Utils.findRequiredView(view, R.id.istpic, "field 'istpic'");
        target.secpic = Utils.findRequiredView(view, R.id.secpic, "field 'secpic'");
        target.thirpic = Utils.findRequiredView(view, R.id.thipic, "field 'thirpic'");
        target.foupic = Utils.findRequiredView(view, R.id.foupic, "field 'foupic'");
    }

    /**
     * Empty, so the bound fields are left in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
