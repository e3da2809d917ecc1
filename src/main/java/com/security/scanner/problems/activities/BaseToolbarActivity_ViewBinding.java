package com.security.scanner.problems.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

/**
 * Sets the shared toolbar field from the root view. Subclass bindings call this constructor before
 * binding their own fields.
 */
public class BaseToolbarActivity_ViewBinding implements Unbinder {
  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
