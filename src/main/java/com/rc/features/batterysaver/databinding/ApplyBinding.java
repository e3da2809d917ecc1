/*
 * Resolves the apply screen's ad container, progress views and toolbar once, right after the
 * layout is inflated. It keeps them as public final fields next to the root view.
 */
package com.rc.features.batterysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.rc.features.batterysaver.R;

/** View binding for R.layout.apply. */
public final class ApplyBinding implements ViewBinding {
  private final View rootView;
  public final FrameLayout adContainer;
  public final ProgressBar progressBar;
  public final TextView progressText;
  public final Toolbar toolbar;

  private ApplyBinding(View rootView) {
    this.rootView = rootView;
    // findViewById returns null for an id the layout lacks, so any of these fields can be null.
    adContainer = rootView.findViewById(R.id.ad_container);
    progressBar = rootView.findViewById(R.id.progress_bar);
    progressText = rootView.findViewById(R.id.progress_text);
    toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back detached and its own layout_
    // attributes have no parent to apply to; the caller attaches it, for example through
    // setContentView.
    return new ApplyBinding(inflater.inflate(R.layout.apply, null, false));
  }
}
