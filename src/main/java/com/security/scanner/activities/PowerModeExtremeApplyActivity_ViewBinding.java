/*
 * Fills each bound view field of PowerModeExtremeApplyActivity by looking up its id under the
 * given root view. The required lookups throw if a view is missing, and the error message names
 * the field. Text and arc fields are checked against their types, while the five picture views are
 * bound as plain View.
 */
package com.security.scanner.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.security.scanner.R;

public class PowerModeExtremeApplyActivity_ViewBinding implements Unbinder {
    public PowerModeExtremeApplyActivity_ViewBinding(PowerModeExtremeApplyActivity target, View view) {
        target.arcView = Utils.findRequiredViewAsType(view, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
        target.ist = Utils.findRequiredViewAsType(view, R.id.ist, "field 'ist'", TextView.class);
        target.sec = Utils.findRequiredViewAsType(view, R.id.sec, "field 'sec'", TextView.class);
        target.thir = Utils.findRequiredViewAsType(view, R.id.thi, "field 'thir'", TextView.class);
        target.fou = Utils.findRequiredViewAsType(view, R.id.fou, "field 'fou'", TextView.class);
        target.fif = Utils.findRequiredViewAsType(view, R.id.fif, "field 'fif'", TextView.class);
        target.completion = Utils.findRequiredViewAsType(view, R.id.completion, "field 'completion'", TextView.class);
        target.istpic = Utils.findRequiredView(view, R.id.istpic, "field 'istpic'");
        target.secpic = Utils.findRequiredView(view, R.id.secpic, "field 'secpic'");
        target.thirpic = Utils.findRequiredView(view, R.id.thipic, "field 'thirpic'");
        target.foupic = Utils.findRequiredView(view, R.id.foupic, "field 'foupic'");
        target.fifthpic = Utils.findRequiredView(view, R.id.fifthpic, "field 'fifthpic'");
    }

    @Override
    public void unbind() {
    }
}
