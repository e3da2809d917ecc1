/*
 * Wraps the Wi-Fi booster start page layout and looks up its ad container, pro button, Lottie
 * animation, scan button, status text and toolbar once by id, so the activity uses them as fields.
 * inflate is the only way to create it.
 */
package lib.features.modules.wifibooster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import lib.features.modules.wifibooster.R;

/** View binding for R.layout.activity_wifi_booster_start_page. */
public final class ActivityWifiBoosterStartPageBinding implements ViewBinding {
  private final View rootView;
  public final FrameLayout adContainer;
  public final ImageView btnPro;
  public final LottieAnimationView animationView;
  public final RelativeLayout btnScanNow;
  public final TextView tvDeletingFiles;
  public final Toolbar toolbar;

  private ActivityWifiBoosterStartPageBinding(View rootView) {
    this.rootView = rootView;
    adContainer = rootView.findViewById(R.id.ad_container);
    btnPro = rootView.findViewById(R.id.btn_pro);
    animationView = rootView.findViewById(R.id.animation_view);
    btnScanNow = rootView.findViewById(R.id.btn_scan_now);
    tvDeletingFiles = rootView.findViewById(R.id.tv_deleting_files);
    toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBoosterStartPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout_ attributes are ignored; whoever adds the
    // root supplies its layout params.
    return new ActivityWifiBoosterStartPageBinding(inflater.inflate(R.layout.activity_wifi_booster_start_page, null, false));
  }
}
