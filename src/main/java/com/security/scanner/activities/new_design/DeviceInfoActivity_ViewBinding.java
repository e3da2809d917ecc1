/*
 * Fills DeviceInfoActivity's annotated view fields from the inflated layout, with one required
 * lookup per field. A missing id or wrong view type fails at bind time, with the field named in
 * the message. No click listeners are bound, which is why unbind does nothing.
 */
package com.security.scanner.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.security.scanner.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity activity, View source) {
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
    activity.archViewRam = Utils.findRequiredViewAsType(source, R.id.arch_ram, "field 'archViewRam'", DecoView.class);
    activity.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'tvRam'", TextView.class);
    activity.archViewStorage = Utils.findRequiredViewAsType(source, R.id.arch_storage, "field 'archViewStorage'", DecoView.class);
    activity.tvStorage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tvStorage'", TextView.class);
    activity.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    activity.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    activity.tvAndroidVersion = Utils.findRequiredViewAsType(source, R.id.tv_android_version, "field 'tvAndroidVersion'", TextView.class);
    activity.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);

  }

  /**
   * The fields keep their view references after this call, since only plain assignments were made.
   */
  @Override
  public void unbind() {
  }
}
