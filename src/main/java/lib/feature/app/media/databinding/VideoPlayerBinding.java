/*
 * Gives typed access to the info button, toolbar and ExoPlayer PlayerView of the video player
 * layout, built by inflate or from a given root by bind. bind checks the three ids in order and
 * refuses to build a binding if any is missing, so its fields are never null.
 */
package lib.feature.app.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;
import com.security.scanner.R;

/**
 * View binding for R.layout.video_player, in the form the view-binding generator gives it.
 */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PlayerView videoPlayer;

  /**
   * Only reachable through bind, after all three lookups have succeeded.
   */
  private VideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnInfo, @NonNull Toolbar toolbar, @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.toolbar = toolbar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; it receives the view only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block with break skips the constructor and lands on the throw below,
    // with id still set to the failed lookup.
    missingId: {
      id = R.id.btn_info;
      ImageView btnInfo = rootView.findViewById(id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_player;
      PlayerView videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new VideoPlayerBinding((FrameLayout) rootView, btnInfo, toolbar, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
