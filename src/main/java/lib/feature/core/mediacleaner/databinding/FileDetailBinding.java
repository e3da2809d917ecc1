/*
 * Gives typed access to the seven child views of the file detail layout: the path, date, size and
 * resolution rows and the close button. inflate builds the view tree from R.layout.file_detail and
 * delegates to bind, which resolves every id in turn and builds the binding only after all seven
 * resolve. getRoot returns the root cast to LinearLayout.
 */
package lib.feature.core.mediacleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.security.scanner.R;

/**
 * View binding for R.layout.file_detail, in the form the view-binding generator gives it.
 */
public final class FileDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final ImageView ivResolution;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvResolutionCaption;

  /**
   * Only bind calls this, once all seven lookups have succeeded, so no field is ever null.
   */
  private FileDetailBinding(@NonNull LinearLayout rootView, @NonNull View btnClose, @NonNull ImageView ivResolution, @NonNull TextView tvDate, @NonNull TextView tvFileSize, @NonNull TextView tvPath, @NonNull TextView tvResolution, @NonNull TextView tvResolutionCaption) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivResolution = ivResolution;
    this.tvDate = tvDate;
    this.tvFileSize = tvFileSize;
    this.tvPath = tvPath;
    this.tvResolution = tvResolution;
    this.tvResolutionCaption = tvResolutionCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root instead of the parent; the parent, when
    // given, only lends layout params until addView below.
    View root = inflater.inflate(R.layout.file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static FileDetailBinding bind(@NonNull View rootView) {
    // Updated before each search so that the throw below can report which id failed.
    int id;
    // A failed lookup jumps past the return to the throw. For example, with tv_path absent the
    // first four lookups succeed and id is left at R.id.tv_path.
    missingId: {
      id = R.id.btn_close;
      View btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_resolution;
      ImageView ivResolution = rootView.findViewById(id);
      if (ivResolution == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = rootView.findViewById(id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = rootView.findViewById(id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_resolution_caption;
      TextView tvResolutionCaption = rootView.findViewById(id);
      if (tvResolutionCaption == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root throws
      // ClassCastException.
      return new FileDetailBinding((LinearLayout) rootView, btnClose, ivResolution, tvDate, tvFileSize, tvPath, tvResolution, tvResolutionCaption);
    }
    // The resource name, in package:type/entry form, makes the message readable instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
