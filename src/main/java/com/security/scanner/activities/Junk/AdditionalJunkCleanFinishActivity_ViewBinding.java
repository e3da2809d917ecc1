/*
 * Fills the view fields of AdditionalJunkCleanFinishActivity by looking up each id in the given
 * root view and casting it to the field's type. The lookup for a required view fails with an
 * exception when the id is missing or has another type, so the layout must contain all five ids.
 */
package com.security.scanner.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class AdditionalJunkCleanFinishActivity_ViewBinding implements Unbinder {
  public AdditionalJunkCleanFinishActivity_ViewBinding(AdditionalJunkCleanFinishActivity target, View source) {
    target.buttonCancel = Utils.findRequiredViewAsType(source,
        R.id.btn_cancel, "field 'buttonCancel'", AppCompatImageView.class);
    target.buttonPro = Utils.findRequiredViewAsType(source,
        R.id.btn_pro, "field 'buttonPro'", AppCompatImageView.class);
    target.buttonClean = Utils.findRequiredViewAsType(source,
        R.id.extra_clean, "field 'buttonClean'", ConstraintLayout.class);
    target.tvCleared = Utils.findRequiredViewAsType(source,
        R.id.cleared_value, "field 'tvCleared'", TextView.class);
    target.tvExtraJunk = Utils.findRequiredViewAsType(source,
        R.id.extra_junk_value, "field 'tvExtraJunk'", TextView.class);
  }

  /**
   * Fields are not cleared, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {
    // Nothing to release.
  }

}
