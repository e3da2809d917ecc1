/*
 * Fills AntivirusActivity's six view fields from its layout and routes clicks on the circular
 * antivirus view to onScanClicked. Only that clickable view is kept, so unbind can detach its
 * listener. A second unbind throws, because the reference is already null by then.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class AntivirusActivity_ViewBinding implements Unbinder {
    private View btn_circle_antivirus;

    public AntivirusActivity_ViewBinding(final AntivirusActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", FrameLayout.class);
        target.tvMonitoringStatus = Utils.findRequiredViewAsType(source, R.id.tv_monitoring_status, "field 'tvMonitoringStatus'", TextView.class);
        target.btnMonitoringEnable = Utils.findRequiredViewAsType(source, R.id.btn_enable, "field 'btnMonitoringEnable'", Button.class);
        target.btnMonitoringDisable = Utils.findRequiredViewAsType(source, R.id.btn_disable, "field 'btnMonitoringDisable'", Button.class);
        target.tvLastScan = Utils.findRequiredViewAsType(source, R.id.tv_last_scan, "field 'tvLastScan'", TextView.class);
        // No field receives this view. It is looked up only to attach the click handler, and its
        // description names the method for error messages.
        View scanView = Utils.findRequiredView(source, R.id.btn_circle_antivirus, "method 'onScanClicked'");
        this.btn_circle_antivirus = scanView;
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onScanClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The activity's bound fields are left as they are; only the listener is removed.
        if (this.btn_circle_antivirus == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.btn_circle_antivirus.setOnClickListener(null);
        this.btn_circle_antivirus = null;
    }
}
