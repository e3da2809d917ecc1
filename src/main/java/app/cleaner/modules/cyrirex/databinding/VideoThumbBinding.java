/*
 * Holds a video thumbnail cell: a FrameLayout root with the thumbnail image and the play button.
 * inflate() creates the cell detached and adds it to the parent only when asked. It then hands the
 * cell to bind(), which can also wrap a view inflated elsewhere.
 */
package app.cleaner.modules.cyrirex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.security.scanner.R;

/**
 * View binding for R.layout.video_thumb, in the form the view-binding generator gives it.
 */
public final class VideoThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivPlayButton;

  private VideoThumbBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivThumbnail, @NonNull ImageView ivPlayButton) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.ivPlayButton = ivPlayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoThumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so root is the cell itself and not the parent.
    View root = inflater.inflate(R.layout.video_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static VideoThumbBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block keeps the id being looked up in id, so a break leaves the failing id
    // there for the message after the block.
    missingId: {
      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_play_button;
      ImageView ivPlayButton = rootView.findViewById(id);
      if (ivPlayButton == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new VideoThumbBinding((FrameLayout) rootView, ivThumbnail, ivPlayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
