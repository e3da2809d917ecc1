/*
 * Binds the battery saver main layout: the battery and remaining-time texts, the toolbar, the pro
 * button, and a card, a radio button and an info view for each of the four modes, plus a native ad
 * view and its placeholder. inflate creates the detached root, and the private constructor
 * resolves every field once with findViewById. After that, each read is a plain field access. The
 * per-mode field groups use the same names as BatteryMode: general, prolong, sleep and gaming.
 */
package com.rc.features.batterysaver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.rc.features.batterysaver.R;
import org.smartsdk.ads.NativeAdView;

/** View binding for R.layout.main. */
public final class MainBinding implements ViewBinding {
  private final View rootView;
  public final TextView batteryPercentText;
  public final Toolbar toolbar;
  public final TextView remainingHoursText;
  public final TextView remainingMinutesText;
  /**
   * Typed as plain View, so any view class fits in the layout, but only View methods such as
   * setOnClickListener and setVisibility are available without a cast.
   */
  public final View proButton;
  public final View generalCard;
  public final View prolongCard;
  public final View sleepCard;
  public final View gamingCard;
  public final RadioButton generalRadio;
  public final RadioButton prolongRadio;
  public final RadioButton sleepRadio;
  public final RadioButton gamingRadio;
  public final View generalInfo;
  public final View prolongInfo;
  public final View sleepInfo;
  public final View gamingInfo;
  public final NativeAdView nativeAdView;
  public final View nativeAdPlaceholder;

  /**
   * Each lookup is generic, so a view whose class does not match its field, for example a
   * non-RadioButton under general_radio, throws ClassCastException here. A missing id leaves the
   * field null.
   */
  private MainBinding(View rootView) {
    this.rootView = rootView;
    batteryPercentText = rootView.findViewById(R.id.battery_percent_text);
    toolbar = rootView.findViewById(R.id.toolbar);
    remainingHoursText = rootView.findViewById(R.id.remaining_hours_text);
    remainingMinutesText = rootView.findViewById(R.id.remaining_minutes_text);
    proButton = rootView.findViewById(R.id.pro_button);
    generalCard = rootView.findViewById(R.id.general_card);
    prolongCard = rootView.findViewById(R.id.prolong_card);
    sleepCard = rootView.findViewById(R.id.sleep_card);
    gamingCard = rootView.findViewById(R.id.gaming_card);
    generalRadio = rootView.findViewById(R.id.general_radio);
    prolongRadio = rootView.findViewById(R.id.prolong_radio);
    sleepRadio = rootView.findViewById(R.id.sleep_radio);
    gamingRadio = rootView.findViewById(R.id.gaming_radio);
    generalInfo = rootView.findViewById(R.id.general_info);
    prolongInfo = rootView.findViewById(R.id.prolong_info);
    sleepInfo = rootView.findViewById(R.id.sleep_info);
    gamingInfo = rootView.findViewById(R.id.gaming_info);
    nativeAdView = rootView.findViewById(R.id.native_ad_view);
    nativeAdPlaceholder = rootView.findViewById(R.id.native_ad_placeholder);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller must attach the returned root, for example through
    // setContentView.
    return new MainBinding(inflater.inflate(R.layout.main, null, false));
  }
}
