package com.security.scanner.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.hookedonplay.decoviewlib.DecoView;
import com.security.scanner.R;

public class PowerModeSavingApplyActivity_ViewBinding implements Unbinder {
    public PowerModeSavingApplyActivity_ViewBinding(PowerModeSavingApplyActivity target, View view) {
        target.layout_ads = c.c(view, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
        target.arcView = c.c(view, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
        target.ist = c.c(view, R.id.ist, "field 'ist'", TextView.class);
        target.sec = c.c(view, R.id.sec, "field 'sec'", TextView.class);
        target.thir = c.c(view, R.id.thi, "field 'thir'", TextView.class);
        target.fou = c.c(view, R.id.fou, "field 'fou'", TextView.class);
        target.completion = c.c(view, R.id.completion, "field 'completion'", TextView.class);
        // The four row markers are bound as plain View. The other fields are bound by their
        // concrete type.
        target.istpic = c.b(view, R.id.istpic, "field 'istpic'");
        target.secpic = c.b(view, R.id.secpic, "field 'secpic'");
        target.thirpic = c.b(view, R.id.thipic, "field 'thirpic'");
        target.foupic = c.b(view, R.id.foupic, "field 'foupic'");
    }
}
