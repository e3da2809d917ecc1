/*
 * Assigns JunkCleanFinishActivity's three view fields by looking up their ids in the root view and
 * casting each to the field type; a missing id or wrong type raises an exception.
 */
package com.security.scanner.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class JunkCleanFinishActivity_ViewBinding implements Unbinder {
  public JunkCleanFinishActivity_ViewBinding(JunkCleanFinishActivity target, View source) {
    target.buttonCancel = Utils.findRequiredViewAsType(source,
        R.id.btn_cancel, "field 'buttonCancel'", AppCompatImageView.class);
    target.tvCleared = Utils.findRequiredViewAsType(source,
        R.id.cleared_value, "field 'tvCleared'", TextView.class);
    target.layoutDone = Utils.findRequiredViewAsType(source,
        R.id.layout_scanning_no_junk, "field 'layoutDone'", ConstraintLayout.class);
  }

  /**
   * Leaves the fields set; nothing is released here.
   */
  @Override
  public void unbind() {
    // Nothing to release.
  }

}
