/*
 * Extends the base binding so the toolbar is bound first. It then links the trust-all button, the
 * list container, the RecyclerView and the ad container that ThreatsActivity uses; each must exist
 * with the given type, or binding throws.
 */
package com.security.scanner.problems.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.security.scanner.R;

public class ThreatsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  public ThreatsActivity_ViewBinding(ThreatsActivity target, View source) {
    super(target, source);

    target.framelayout_skip_all = Utils.findRequiredViewAsType(source, R.id.framelayout_skip_all, "field 'framelayout_skip_all'", Button.class);
    target.result_layout = Utils.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
    target.rv_scan_result = Utils.findRequiredViewAsType(source, R.id.rv_scan_result, "field 'rv_scan_result'", RecyclerView.class);
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
  }
}
