/*
 * Dialog that shows one battery saver mode: its title, description and summary, the on/off states
 * for Wi-Fi, Bluetooth, auto sync and vibration, an icon chosen by mode subtype, and brightness or
 * screen-timeout rows that depend on that subtype. The constructor stores the mode in the
 * arguments bundle, and onCreateView reads it back, so a dialog rebuilt through the empty
 * constructor binds the same mode. onCreateView makes the window background transparent and binds
 * the layout, and onStart sizes the window to 85% of the screen width.
 */
package com.rc.features.batterysaver.adapter.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import lib.features.modules.batterysaver.R;
import lib.features.modules.batterysaver.databinding.BatterysaverDialogModeDetailBinding;
import lib.features.modules.batterysaver.model.ModeDetailInfo;

/**
 * Shows all details of a battery saver mode.
 */
public final class ModeDetailDialog extends DialogFragment {
  /**
   * Set by the constructor, then overwritten from the arguments in onCreateView before bindMode
   * reads it.
   */
  private ModeDetailInfo mode;

  /** Used by the system to recreate the dialog; the mode then comes from the arguments. */
  public ModeDetailDialog() {
    super();
  }

  public ModeDetailDialog(ModeDetailInfo modeDescription) {
    super();
    mode = modeDescription;
    Bundle arguments = new Bundle();
    // Stored as Serializable in the arguments so the mode survives recreation of the fragment.
    arguments.putSerializable("mode", modeDescription);
    setArguments(arguments);
  }

  /**
   * Maps true to the batterysaver_on string and false to batterysaver_off.
   */
  private String stateText(boolean isOn) {
    return (isOn ? getString(R.string.batterysaver_on) : getString(R.string.batterysaver_off));
  }

  private void bindMode(BatterysaverDialogModeDetailBinding layout) {
    // Title, description and summary are string resource ids and are resolved here.
    layout.tvTitle.setText(getString(mode.getTitle()));
    layout.tvDescription.setText(getString(mode.getDescription()));
    layout.tvSummary.setText(getString(mode.getSummary()));
    layout.tvWifiState.setText(stateText(mode.isWifiOn()));
    layout.tvBluetoothState.setText(stateText(mode.isBluetoothOn()));
    layout.tvAutoSyncState.setText(stateText(mode.isAutoSyncOn()));
    layout.tvVibrationState.setText(stateText(mode.isVibrationOn()));
    // Config mode image
    setModeImage(mode, layout.ivMode);
    // Visibility mode fields
    layout.tvBrightness.setVisibility(View.VISIBLE);
    // Visibility is reset to a default here (brightness rows shown, screen timeout hidden) before
    // the subtype branches below adjust it.
    layout.tvBrightnessLabel.setVisibility(View.VISIBLE);
    layout.tvAutoBrightnessState.setVisibility(View.VISIBLE);
    layout.tvAutoBrightnessLabel.setVisibility(View.VISIBLE);
    layout.tvScreenTimeout.setVisibility(View.GONE);
    layout.tvScreenTimeoutLabel.setVisibility(View.GONE);

    // Ultra shows its brightness with auto brightness off; Custom shows its brightness with auto
    // brightness on, and also shows the screen timeout; any other subtype hides all brightness
    // rows.
    if (mode instanceof ModeDetailInfo.Ultra) {
      layout.tvBrightness.setText(getString(((ModeDetailInfo.Ultra) mode).getBrightness()));
      layout.tvAutoBrightnessState.setText(stateText(false));
    } else if (mode instanceof ModeDetailInfo.Custom) {
      layout.tvBrightness.setText(getString(((ModeDetailInfo.Custom) mode).getBrightness()));
      layout.tvAutoBrightnessState.setText(stateText(true));
      layout.tvScreenTimeout.setText(getString(((ModeDetailInfo.Custom) mode).getScreenTimeout()));
      layout.tvScreenTimeout.setVisibility(View.VISIBLE);
      layout.tvScreenTimeoutLabel.setVisibility(View.VISIBLE);
    } else {
      layout.tvBrightness.setVisibility(View.GONE);
      layout.tvBrightnessLabel.setVisibility(View.GONE);
      layout.tvAutoBrightnessState.setVisibility(View.GONE);
      layout.tvAutoBrightnessLabel.setVisibility(View.GONE);
    }
    // Hidden on Android 10 and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Applies on API 29 (Q) and above, whatever the mode's Wi-Fi value is.
      layout.tvWifiState.setVisibility(View.GONE);
      layout.tvWifiLabel.setVisibility(View.GONE);
    }

    // The close icon and the OK button both simply dismiss the dialog.
    layout.ivClose.setOnClickListener(this::onCloseClick);
    layout.btnOk.setOnClickListener(this::onDismissClick);
  }

  private final void onCloseClick(View view) {
    dismiss();
  }

  private final void onDismissClick(View view) {
    dismiss();
  }

  /**
   * An unrecognised subtype returns early and leaves the image view as the layout defined it.
   */
  private final void setModeImage(ModeDetailInfo item, ImageView ivMode) {
    int resource;
    if (item instanceof ModeDetailInfo.Normal) {
      resource = R.drawable.batterysaver_ic_mode_normal;
    } else if (item instanceof ModeDetailInfo.Smart) {
      resource = R.drawable.batterysaver_ic_mode_smart;
    } else if (item instanceof ModeDetailInfo.Ultra) {
      resource = R.drawable.batterysaver_ic_mode_ultra;
    } else if (item instanceof ModeDetailInfo.Custom) {
      resource = R.drawable.batterysaver_ic_mode_custom;
    } else {
      return;
    }
    ivMode.setImageResource(resource);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // requireArguments throws IllegalStateException if no arguments were set, so only the
    // one-argument constructor yields a usable dialog.
    mode = (ModeDetailInfo) requireArguments().getSerializable("mode");
    Dialog dialog = requireDialog();
    Window window = dialog.getWindow();
    // A transparent window background lets only the layout's own background show.
    if (window != null)
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    BatterysaverDialogModeDetailBinding binding =
        BatterysaverDialogModeDetailBinding.inflate(getLayoutInflater(), container, false);
    bindMode(binding);
    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // The width is truncated to an int; for example, a 1080 px wide display gives 918 px, and a
    // 1081 px display gives 918.85, which becomes 918.
    int width = (int) (displayMetrics.widthPixels * 0.85);
    Dialog dialog = requireDialog();
    Window window = dialog.getWindow();
    if (window != null) {
      // The height follows the content.
      window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }
}
