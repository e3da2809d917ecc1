/*
 * Settings screen for the app lock. The two switches write the app-lock and phone-lockscreen flags
 * to AppLockSettings, and the app-lock switch also starts or stops AppLockService and the lock
 * monitor through AppLockManager. Tapping the lock-time row opens a LockTimeDialog preselected
 * with the stored time. The chosen item comes back as an "on_item_click_action" broadcast, which
 * SettingReceiver turns into the lock time, duration and delayed-lock settings before it closes
 * the dialog. Tapping change pattern opens CreateNewPatternActivity for a result, and a successful
 * return shows a toast.
 */
package com.rc.features.applock.ui.activities.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.rc.features.applock.models.LockTimeItem;
import com.rc.features.applock.services.AppLockManager;
import com.rc.features.applock.services.AppLockService;
import com.rc.features.applock.ui.activities.patterncreation.CreateNewPatternActivity;

import java.util.Objects;

import kotlin.collections.ArraysKt;

import lib.features.modules.applock.R;
import lib.features.modules.applock.databinding.ApplockActivitySettingBinding;
import lib.features.modules.applock.dialog.BaseDialog;
import lib.features.modules.applock.dialog.LockTimeDialog;
import com.rc.features.applock.ui.base.BaseBindingActivity;
import com.security.scanner.misc.ToastHelper;
import lib.features.modules.applock.utils.AppLockSettings;

/**
 * Lớp cài đặt, giúp set lại pass code và khi nào lock app
 */
public final class LockSettingActivity extends BaseBindingActivity
    implements View.OnClickListener, DialogInterface.OnDismissListener,
    CompoundButton.OnCheckedChangeListener {

  /**
   * Created and registered in initData and unregistered in onDestroy, which expects it to have
   * been registered.
   */
  private SettingReceiver receiver;
  /**
   * One dialog instance is reused for every lock-time pick; the receiver reaches it through
   * getDialog to close it once a choice is applied.
   */
  private LockTimeDialog dialog;
  private ApplockActivitySettingBinding binding;

  @Override
  public View getContentView() {
    // Kept in a field so initListeners, initData and the receiver can reach the views; they rely
    // on this having run first.
    this.binding = ApplockActivitySettingBinding.inflate(getLayoutInflater());
    return binding.getRoot();
  }

  @Override
  protected void initListeners() {
    binding.swApplock.setOnCheckedChangeListener(this);
    binding.swPhoneLockscreen.setOnCheckedChangeListener(this);
    binding.layoutLockTime.setOnClickListener(this);
    binding.layoutChangePattern.setOnClickListener(this);
    binding.btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        LockSettingActivity.this.finish();
      }
    });
  }

  @Override
  protected void initData() {
    receiver = new SettingReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("on_item_click_action");
    // Not exported (Android 13 on), so only broadcasts sent from inside this app reach the receiver; it applies a
    // LockTimeItem picked from the list and then closes the dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    else registerReceiver(receiver, intentFilter);
    // Khỏi tạo các thành phần cần thiết
    this.dialog = new LockTimeDialog(this, "");
    dialog.setOnDismissListener(this);
    // Khởi tạo trạng thái các switch
    AppLockSettings settings = AppLockSettings.INSTANCE;
    boolean isLock = settings.isAppLockEnabled();
    SwitchCompat switchCompat = binding.swApplock;
    switchCompat.setChecked(isLock);
    boolean isLockScreen = settings.isPhoneLockscreenEnabled();
    switchCompat = binding.swPhoneLockscreen;
    switchCompat.setChecked(isLockScreen);
    // Khởi tạo thời gian lock
    boolean isLockTime = Objects.equals(settings.getLockTime(), "immediately");
    if (isLockTime) {
      String[] stringArray = this.getResources().getStringArray(R.array.applock_lock_time_array);
      TextView textView = binding.tvLockTime;
      textView.setText(ArraysKt.last(stringArray));
    } else {
      TextView textView = binding.tvLockTime;
      textView.setText(settings.getLockTime());
    }
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 3 is the request code used when opening pattern creation, so only a completed pattern change
    // shows the toast.
    if (resultCode == Activity.RESULT_OK && requestCode == 3)
      ToastHelper.showToast(this, this.getString(R.string.applock_change_pattern_success), Toast.LENGTH_SHORT);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int i = buttonView.getId();
    if (i == R.id.sw_applock) {
      AppLockSettings.INSTANCE.setAppLockEnabled(isChecked);
      // Turning the lock on stops the service and then starts it, so a service that is already
      // running is restarted rather than left as it is; turning it off stops both the service and
      // the lock monitor. Each step fetches the singleton again and sets this activity as its
      // context before using it.
      AppLockManager manager = AppLockManager.getInstance();
      manager.setContext(this);
      if (isChecked) {
        manager.stopService(AppLockService.class);
        AppLockManager starter = AppLockManager.getInstance();
        starter.setContext(this);
        starter.startService(AppLockService.class);
        AppLockManager enabler = AppLockManager.getInstance();
        enabler.setContext(this);
        enabler.startLockMonitor();
      } else {
        manager.stopService(AppLockService.class);
        AppLockManager disabler = AppLockManager.getInstance();
        disabler.setContext(this);
        disabler.stopLockMonitor();
      }

    } else if (i == R.id.sw_phone_lockscreen) {
      AppLockSettings.INSTANCE.setPhoneLockscreenEnabled(isChecked);
    }
  }

  @Override
  public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.layout_change_pattern) {
      Intent intent = new Intent(this, CreateNewPatternActivity.class);
      // The extra marks the pattern screen as opened from settings; request code 3 is the one
      // onActivityResult checks for the success toast.
      intent.putExtra("create_new_pattern_form", "create_pattern_setting");
      this.startActivityForResult(intent, 3);
      this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    } else if (i == R.id.layout_lock_time) {
      String lockTime = AppLockSettings.INSTANCE.getLockTime();
      // Preselects the currently stored lock time so the dialog opens on the current choice.
      dialog.setSelectedTime(lockTime);
      dialog.show();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initData; unregisterReceiver throws IllegalArgumentException
    // if the receiver was never registered.
    this.unregisterReceiver(this.receiver);
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
  }

  /**
   * Static accessors that let the inner SettingReceiver read the private fields; each returns null
   * until getContentView or initData has set it.
   */
  public static final ApplockActivitySettingBinding getBinding(LockSettingActivity activity) {
    return activity.binding;
  }

  public static final LockTimeDialog getDialog(LockSettingActivity activity) {
    return activity.dialog;
  }

  /**
   * Applies a lock-time choice from the dialog and then closes the dialog.
   */
  private final class SettingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Objects.equals(intent.getAction(), "on_item_click_action")) {
        LockTimeItem item = intent.getParcelableExtra("info");
        // isLast defaults to true when the extra is absent, so such an item takes the immediate
        // path: duration 0 and delayed lock off. Otherwise the item's own duration is stored and
        // delayed lock is turned on. In both cases the item title becomes both the label and the
        // stored lock time.
        if (intent.getBooleanExtra("isLast", true)) {
          TextView textView = LockSettingActivity.getBinding(LockSettingActivity.this).tvLockTime;
          textView.setText(item.getTitle());
          AppLockSettings settings = AppLockSettings.INSTANCE;
          String lockTime = item.getTitle();
          settings.setLockTime(lockTime);
          settings.setLockDuration(0L);
          settings.setDelayedLock(false);
        } else {
          TextView textView = LockSettingActivity.getBinding(LockSettingActivity.this).tvLockTime;
          textView.setText(item.getTitle());
          AppLockSettings settings = AppLockSettings.INSTANCE;
          String lockTime = item.getTitle();
          settings.setLockTime(lockTime);
          settings.setLockDuration(item.getDuration());
          settings.setDelayedLock(true);
        }

        // Dismissed only after the settings are written; this fires onDismiss, which does nothing.
        BaseDialog lockTimeDialog = LockSettingActivity.getDialog(LockSettingActivity.this);
        lockTimeDialog.dismiss();
      }
    }
  }
}
