/*
 * Binds the HomeFragment layout's storage texts, action buttons and, for each social media app, a
 * container, an icon and a label to the fragment's fields. Thirteen views get debouncing click
 * listeners that call the matching fragment method: the eight social app icons, the floating arrow
 * and four tool buttons. Each of those views is kept in a field so that unbind can detach its
 * listener and drop the reference. Lookups throw if a required view is missing or has the wrong
 * type.
 */
package com.security.scanner.activities.new_design.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.scanner.R;
import com.security.scanner.misc.LockableNestedScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * One field per view that has a click listener; these exist only for unbind and are not handed
   * to the fragment.
   */
  private View floatingArrowView;

  private View messengerButton;

  private View whatsappButton;

  private View telegramButton;

  private View instagramButton;

  private View skypeButton;

  private View facebookButton;

  private View snapchatButton;

  private View viberButton;

  private View antivirusButton;

  private View batteryButton;

  private View appManagerButton;

  private View cyriRexButton;

  /**
   * For each social app the binding order is the container layout, then the icon, which is both a
   * field and a click target, then the label.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", MotionLayout.class);
    target.tvTotalStorage = Utils.findRequiredViewAsType(source, R.id.tv_total_storage, "field 'tvTotalStorage'", TextView.class);
    target.tvUsedStorage = Utils.findRequiredViewAsType(source, R.id.tv_used_storage, "field 'tvUsedStorage'", TextView.class);
    target.tvFreeStorage = Utils.findRequiredViewAsType(source, R.id.tv_free_storage, "field 'tvFreeStorage'", TextView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.buttonDefaultActionBig = Utils.findRequiredView(source, R.id.btn_circle_clean_junk, "field 'buttonDefaultActionBig'");
    target.buttonDefaultActionSmall = Utils.findRequiredViewAsType(source, R.id.btn_clean_now, "field 'buttonDefaultActionSmall'", Button.class);
    target.btnJunkClean = Utils.findRequiredViewAsType(source, R.id.btn_junk_cleaner, "field 'btnJunkClean'", ImageView.class);
    target.layoutWhatsapp = Utils.findRequiredView(source, R.id.layout_whatsapp, "field 'layoutWhatsapp'");
    View view;
    // One lookup serves both the field and the click binding; castView then checks the type, and
    // the description names both in any error message.
    view = Utils.findRequiredView(source, R.id.btn_whatsapp, "field 'ivWhatsapp' and method 'openWhatsAppCleaner'");
    target.ivWhatsapp = Utils.castView(view, R.id.btn_whatsapp, "field 'ivWhatsapp'", ImageView.class);
    // Kept so unbind can remove this listener later.
    whatsappButton = view;
    // Debouncing drops a repeat tap while a previous click is still being handled, so the cleaner
    // opens once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWhatsAppCleaner();
      }
    });
    target.tvWhatsapp = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp, "field 'tvWhatsapp'", TextView.class);
    target.layoutTelegram = Utils.findRequiredView(source, R.id.layout_telegram, "field 'layoutTelegram'");
    view = Utils.findRequiredView(source, R.id.btn_telegram, "field 'ivTelegram' and method 'openTelegramCleaner'");
    target.ivTelegram = Utils.castView(view, R.id.btn_telegram, "field 'ivTelegram'", ImageView.class);
    telegramButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTelegramCleaner();
      }
    });
    target.tvTelegram = Utils.findRequiredViewAsType(source, R.id.tv_telegram, "field 'tvTelegram'", TextView.class);
    target.layoutInstagram = Utils.findRequiredView(source, R.id.layout_instagram, "field 'layoutInstagram'");
    view = Utils.findRequiredView(source, R.id.btn_instagram, "field 'ivInstagram' and method 'openInstagramCleaner'");
    target.ivInstagram = Utils.castView(view, R.id.btn_instagram, "field 'ivInstagram'", ImageView.class);
    instagramButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagramCleaner();
      }
    });
    target.tvInstagram = Utils.findRequiredViewAsType(source, R.id.tv_instagram, "field 'tvInstagram'", TextView.class);
    target.layoutSkype = Utils.findRequiredView(source, R.id.layout_skype, "field 'layoutSkype'");
    view = Utils.findRequiredView(source, R.id.btn_skype, "field 'ivSkype' and method 'openSkypeCleaner'");
    target.ivSkype = Utils.castView(view, R.id.btn_skype, "field 'ivSkype'", ImageView.class);
    skypeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSkypeCleaner();
      }
    });
    target.tvSkype = Utils.findRequiredViewAsType(source, R.id.tv_skype, "field 'tvSkype'", TextView.class);
    target.layoutFacebook = Utils.findRequiredView(source, R.id.layout_facebook, "field 'layoutFacebook'");
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'ivFacebook' and method 'openFacebookCleaner'");
    target.ivFacebook = Utils.castView(view, R.id.btn_facebook, "field 'ivFacebook'", ImageView.class);
    facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebookCleaner();
      }
    });
    target.tvFacebook = Utils.findRequiredViewAsType(source, R.id.tv_facebook, "field 'tvFacebook'", TextView.class);
    target.layoutMessenger = Utils.findRequiredView(source, R.id.layout_messenger, "field 'layoutMessenger'");
    view = Utils.findRequiredView(source, R.id.btn_messenger, "field 'ivMessenger' and method 'openMessengerCleaner'");
    target.ivMessenger = Utils.castView(view, R.id.btn_messenger, "field 'ivMessenger'", ImageView.class);
    messengerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMessengerCleaner();
      }
    });
    target.tvMessenger = Utils.findRequiredViewAsType(source, R.id.tv_messenger, "field 'tvMessenger'", TextView.class);
    target.layoutViber = Utils.findRequiredView(source, R.id.layout_viber, "field 'layoutViber'");
    view = Utils.findRequiredView(source, R.id.btn_viber, "field 'ivViber' and method 'openViberCleaner'");
    target.ivViber = Utils.castView(view, R.id.btn_viber, "field 'ivViber'", ImageView.class);
    viberButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openViberCleaner();
      }
    });
    target.tvViber = Utils.findRequiredViewAsType(source, R.id.tv_viber, "field 'tvViber'", TextView.class);
    target.layoutSnapchat = Utils.findRequiredView(source, R.id.layout_snapchat, "field 'layoutSnapchat'");
    view = Utils.findRequiredView(source, R.id.btn_snapchat, "field 'ivSnapchat' and method 'openSnapchatCleaner'");
    target.ivSnapchat = Utils.castView(view, R.id.btn_snapchat, "field 'ivSnapchat'", ImageView.class);
    snapchatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSnapchatCleaner();
      }
    });
    target.tvSnapchat = Utils.findRequiredViewAsType(source, R.id.tv_snapchat, "field 'tvSnapchat'", TextView.class);
    // The spacer and the section title are bound as fields only, with no click handling.
    target.lineSpacer = Utils.findRequiredView(source, R.id.space_line, "field 'lineSpacer'");
    target.tvSocialMediaCleaners = Utils.findRequiredViewAsType(source, R.id.tv_social_media_cleaners, "field 'tvSocialMediaCleaners'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollView'", LockableNestedScrollView.class);
    // The arrow is bound for its click only and is not assigned to any fragment field.
    view = Utils.findRequiredView(source, R.id.floating_arrow, "method 'scrollUp'");
    floatingArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollUp();
      }
    });
    // The antivirus, battery optimizer and app manager buttons get click handlers only; no
    // fragment field receives them here.
    view = Utils.findRequiredView(source, R.id.btn_antivirus, "method 'openAntivirus'");
    antivirusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAntivirus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_battery_optimizer, "method 'openBatteryOptimizer'");
    batteryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBatteryOptimizer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_app_manager, "method 'openAppManager'");
    appManagerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAppManager();
      }
    });
    // The btn_media_cleaner id is routed to openFileCyriRex.
    view = Utils.findRequiredView(source, R.id.btn_media_cleaner, "method 'openFileCyriRex'");
    cyriRexButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFileCyriRex();
      }
    });
  }

  /**
   * Removes each of the thirteen listeners and nulls its field, so the views no longer reach the
   * fragment through this binding. A second call would throw a NullPointerException, because the
   * fields are already null.
   */
  @Override
  public void unbind() {
    floatingArrowView.setOnClickListener(null);
    floatingArrowView = null;
    messengerButton.setOnClickListener(null);
    messengerButton = null;
    whatsappButton.setOnClickListener(null);
    whatsappButton = null;
    telegramButton.setOnClickListener(null);
    telegramButton = null;
    instagramButton.setOnClickListener(null);
    instagramButton = null;
    skypeButton.setOnClickListener(null);
    skypeButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    snapchatButton.setOnClickListener(null);
    snapchatButton = null;
    viberButton.setOnClickListener(null);
    viberButton = null;
    antivirusButton.setOnClickListener(null);
    antivirusButton = null;
    batteryButton.setOnClickListener(null);
    batteryButton = null;
    appManagerButton.setOnClickListener(null);
    appManagerButton = null;
    cyriRexButton.setOnClickListener(null);
    cyriRexButton = null;
  }
}
