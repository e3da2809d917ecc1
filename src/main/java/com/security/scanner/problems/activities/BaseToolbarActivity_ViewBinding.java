/*
 * Links BaseToolbarActivity's toolbar field to the R.id.toolbar view, and unbind sets it back to
 * null. Because target is cleared on the first unbind, a second unbind throws.
 */
package com.security.scanner.problems.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class BaseToolbarActivity_ViewBinding implements Unbinder {
  private BaseToolbarActivity target;

  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the layout lacks R.id.toolbar or that view is not a
    // Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseToolbarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
