/*
 * Wraps the inflated mode-detail dialog layout and looks up each of its views once by id in the
 * constructor. Callers then reach the title, the state and label texts, the mode icon and the
 * close and OK views as fields, without calling findViewById themselves. inflate is the only way
 * to create it, as the constructor is private. A view whose id is missing from the layout leaves
 * its field null, since the lookups are not checked.
 */
package lib.features.modules.batterysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import lib.features.modules.batterysaver.R;

/** View binding for R.layout.batterysaver_dialog_mode_detail. */
public final class BatterysaverDialogModeDetailBinding implements ViewBinding {
  private final View rootView;
  public final TextView tvTitle;
  public final TextView tvDescription;
  public final TextView tvSummary;
  public final TextView tvWifiState;
  public final TextView tvWifiLabel;
  public final TextView tvBluetoothState;
  public final TextView tvAutoSyncState;
  public final TextView tvVibrationState;
  public final TextView tvBrightness;
  public final TextView tvBrightnessLabel;
  public final TextView tvAutoBrightnessState;
  public final TextView tvAutoBrightnessLabel;
  public final TextView tvScreenTimeout;
  public final TextView tvScreenTimeoutLabel;
  public final ImageView ivMode;
  /**
   * ivClose and btnOk are typed only as View, so any view type in the layout fits, and callers get
   * click and visibility handling without a cast but nothing more.
   */
  public final View ivClose;
  public final View btnOk;

  private BatterysaverDialogModeDetailBinding(View rootView) {
    this.rootView = rootView;
    tvTitle = rootView.findViewById(R.id.tv_title);
    tvDescription = rootView.findViewById(R.id.tv_description);
    tvSummary = rootView.findViewById(R.id.tv_summary);
    tvWifiState = rootView.findViewById(R.id.tv_wifi_state);
    tvWifiLabel = rootView.findViewById(R.id.tv_wifi_label);
    tvBluetoothState = rootView.findViewById(R.id.tv_bluetooth_state);
    tvAutoSyncState = rootView.findViewById(R.id.tv_auto_sync_state);
    tvVibrationState = rootView.findViewById(R.id.tv_vibration_state);
    tvBrightness = rootView.findViewById(R.id.tv_brightness);
    tvBrightnessLabel = rootView.findViewById(R.id.tv_brightness_label);
    tvAutoBrightnessState = rootView.findViewById(R.id.tv_auto_brightness_state);
    tvAutoBrightnessLabel = rootView.findViewById(R.id.tv_auto_brightness_label);
    tvScreenTimeout = rootView.findViewById(R.id.tv_screen_timeout);
    tvScreenTimeoutLabel = rootView.findViewById(R.id.tv_screen_timeout_label);
    ivMode = rootView.findViewById(R.id.iv_mode);
    ivClose = rootView.findViewById(R.id.iv_close);
    btnOk = rootView.findViewById(R.id.btn_ok);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BatterysaverDialogModeDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, LayoutInflater.inflate returns parent rather than the inflated
    // layout, so the root becomes the parent and the ids are looked up inside it.
    return new BatterysaverDialogModeDetailBinding(inflater.inflate(R.layout.batterysaver_dialog_mode_detail, parent, attachToParent));
  }
}
