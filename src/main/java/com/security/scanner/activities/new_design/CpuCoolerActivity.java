/*
 * Shows a battery temperature reading on a hot or normal screen, a short horizontal list of
 * installed user apps, and a banner ad. Battery broadcasts feed refreshTemperature, which records
 * the reading in static fields and switches the screen to its hot state the first time
 * requiresCooldown or SmartManager.adFree holds. updateUi then picks the layout from those static
 * flags. A tap while hot runs startCooldown, which writes a fixed temperature, records the
 * cooldown in preferences, opens a fresh instance of this screen and, two seconds later, switches
 * back to the normal state. The state lives in static fields, so the new instance sees what the
 * previous one set.
 */
package com.security.scanner.activities.new_design;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.model.AppItem;
import com.security.scanner.power.AppAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import lib.core.base.home.feature.data.EventTracker;
import org.smartsdk.SmartManager;
import org.smartsdk.ads.AdBannerLoader;

public class CpuCoolerActivity extends AppCompatActivity {
  /**
   * Latest reading accepted by the receiver, in degrees Celsius. It is static, so isOverheated and
   * requiresCooldown read the same value in every instance.
   */
  private static float currentTemperature;

  /**
   * Set when refreshTemperature enters the hot state and cleared by startCooldown. It gates both
   * the hot transition and whether a tap starts a cooldown.
   */
  private static boolean isHot = false;
  /**
   * The hot layout shows only while this is true and the temperature is at least 30. The delayed
   * task in startCooldown clears it.
   */
  private static boolean cooldownActive = false;
  /**
   * Last value passed to refreshTemperature. onCreate replays it when it is positive, so a new
   * instance starts from the previous reading.
   */
  private static float lastTemperature = 0;


  @BindView(R.id.parent_layout) ConstraintLayout parentLayout;

  @BindView(R.id.background) AppCompatImageView cpuTracks;

  @BindView(R.id.cpu_button) AppCompatImageView cpuButton;

  @BindView(R.id.batterytemp) TextView batterytemp;

  @BindView(R.id.cooldown_button) Button cooldownButton;

  @BindView(R.id.cooldown_status) TextView cooldownStatus;

  @BindView(R.id.btn_pro) ImageView btnPro;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  AppAdapter appsAdapter;

  /**
   * Backing list handed to AppAdapter in onCreate. loadInstalledApps clears and refills this same
   * object in place, so the adapter only needs a change notification.
   */
  public static List<AppItem> apps = new ArrayList<>();
  @BindView(R.id.toolbar) Toolbar toolbar;
  private ScanPreferences coolerSettings;
  @BindView(R.id.layout_ads) LinearLayout layoutAds;

  /**
   * Count of apps added by loadInstalledApps. It starts at zero for each instance and is not reset
   * between calls.
   */
  int appsAdded = 0;


  private BroadcastReceiver temperatureReceiver;


  /**
   * Walks the installed packages, skipping this app's own, and builds an AppItem whose name is a
   * size label. User apps go into the shared list. The size is the APK file length in whole
   * megabytes plus 20: a 45,600,000-byte file gives 45 + 20, shown as "65MB". A lookup that throws
   * NameNotFoundException is logged and that package is skipped.
   */
  private void loadInstalledApps() {
    Log.d("VRemover-CPU", "fillApps start");
    final PackageManager pm = getPackageManager();
    String message = "";
    if (pm != null) {
      List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
      apps.clear();
      for (int i = 0; i < packages.size(); i++) {
        final String packageName = packages.get(i).packageName;
        if (packageName.equals ("com.security.scanner")) {
          continue;
        }

        try {
          final ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
          final String applicationName = (String) pm.getApplicationLabel(ai);
          AppItem appItem = new AppItem();
          final File file = new File(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).publicSourceDir);
          long size = (file.length() / 1000000) + 20;
          appItem.setName(size + "MB");
          final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
          Drawable icon = pm.getApplicationIcon(packages.get(i).packageName);

          appItem.setIcon(icon);
          // Only non-system apps are listed, at most six of them
          if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            // The check comes before the increment, so reaching a seventh user app ends the whole
            // scan, not just that item. System apps never advance the counter.
            if (appsAdded > 5) {
              break;
            }
            appsAdded++;
            apps.add(appItem);
          }
        } catch (PackageManager.NameNotFoundException e) {
          Log.e("ERROR", "Unable to find icon for package '" + packageName + "': " + e.getMessage());
        }
      }
      Log.d("VRemover-CPU", "fillApps before notify");
      // The adapter holds the same list object, so this notification is what makes the refilled
      // items appear.
      appsAdapter.notifyDataSetChanged();
      message = "fillApps end";
    } else {
      message = "PackageManager is null";
    }
    Log.d("VRemover-CPU", message);

  }
  private void showAlreadyNormalToast() {
    ToastHelper.showToastFromResource(this, R.string.cpu_temperature_is_already_normal,
        Toast.LENGTH_LONG);
  }

  private void loadBannerAd() {
    new AdBannerLoader(this, "VRemover-CPU", getResources().getColor(R.color.transparent),
            AdSize.MEDIUM_RECTANGLE,
            "cooldown", EventTracker.AdConfig.get(), "CPUCooler_Banner", ad -> addBannerView(ad));

  }

  /**
   * The battery-changed broadcast is sticky, so registering delivers the current reading at once
   * and later changes as they happen.
   */
  private void registerTemperatureReceiver() {
    Log.d("VRemover-CPU", "init temperature");
    temperatureReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        try {
          // The extra is in tenths of a degree Celsius, so 312 becomes 31.2. A missing extra gives
          // 0.
          float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F;
          Log.d("VRemover-CPU", "receive temperature " + temperature + ", isRequired: " + coolerSettings.isCooldownRequired());
          // When preferences say no cooldown is needed, readings are ignored and
          // currentTemperature stays unchanged.
          if (coolerSettings.isCooldownRequired()) {
            currentTemperature = temperature;
            refreshTemperature(currentTemperature);
          }

        } catch (Exception e) {
        }
      }
    };
    registerReceiver(temperatureReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  private void addBannerView(AdView bannerView) {

    // A null ad leaves the container untouched.
    if (bannerView == null) {
      return;
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutAds.addView(bannerView, layoutParams);
    bannerView.setVisibility(View.VISIBLE);
  }

  public boolean isOverheated() {
    return currentTemperature >= 30.0;
  }

  /**
   * Order matters: the temperature drops below the 30-degree threshold before the new instance
   * starts, so its onCreate replay finds requiresCooldown false. isHot is cleared here,
   * synchronously. The two-second task then clears cooldownActive and redraws this instance in the
   * normal state, skipping that work when the base context is gone.
   */
  public void startCooldown() {
    resetTemperature();
    coolerSettings.recordCoolDown();
    startActivity(new Intent(this, CpuCoolerActivity.class));
    isHot = false;
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        if (getBaseContext() != null) {
          cooldownActive = false;
          updateUi();
          batterytemp.setText("25.3\u00b0C");
        }
      }
    }, 2000L);
  }

  public void resetTemperature() {
    currentTemperature = 25.3F;
  }

  /**
   * The hot layout needs both cooldownActive and a temperature of at least 30. Any other
   * combination gives the normal layout, which also writes the fixed 25.3 label over whatever
   * refreshTemperature displayed.
   */
  public void updateUi() {
    if (cooldownActive && isOverheated()) {
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tab_cooler_hot)));
      parentLayout.setBackgroundColor(getResources().getColor(R.color.tab_cooler_hot));
      cpuTracks.setImageResource(R.drawable.cpu_tracks_hot_new);
      cpuButton.setVisibility(View.VISIBLE);
      cooldownButton.setVisibility(View.VISIBLE);
      cooldownButton.setText(getString(R.string.application_class_problem));
      cooldownStatus.setVisibility(View.INVISIBLE);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      batterytemp.setText("25.3\u00b0C");
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tab_cooler_cold)));
      parentLayout.setBackgroundColor(getResources().getColor(R.color.tab_cooler_cold));
      cpuTracks.setImageResource(R.drawable.cpu_tracks_normal_new);
      cpuButton.setVisibility(View.INVISIBLE);
      cooldownButton.setVisibility(View.INVISIBLE);
      cooldownStatus.setVisibility(View.VISIBLE);
      cooldownStatus.setText(getString(R.string.cpu_temperature_is_good));
      recyclerView.setVisibility(View.GONE);
    }
  }

  /**
   * CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity3 and removes the activities
   * above it, instead of stacking a new one. This screen then finishes.
   */
  @Override public void onBackPressed() {
    final Intent intent = new Intent(this, MainActivity3.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * Both the CPU image and the cooldown button reach here through the generated binding. Outside
   * the hot state, a tap only shows a toast.
   */
  @OnClick({R.id.cpu_button, R.id.cooldown_button}) public void onCooldownClicked() {
    if (isHot) {
      startCooldown();
    } else {
      showAlreadyNormalToast();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    setContentView(R.layout.activity_cpu_cooler);

    coolerSettings = new ScanPreferences(this);

    // Binding must follow setContentView, because the generated binding looks the views up in the
    // inflated layout.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);




    // Any exception while restoring state or building the list is swallowed, so the banner and the
    // receiver below are still set up.
    try {

      // A positive lastTemperature means an earlier instance in this process got a reading.
      // Replaying it redraws the label and may re-enter the hot state; refreshTemperature already
      // calls updateUi on both of its paths.
      if (lastTemperature > 0) {
        boolean isSet = refreshTemperature(lastTemperature);
        if (!isSet) {
          updateUi();
        }
      } else {
        updateUi();
      }

      recyclerView.setItemAnimator(new SlideInLeftAnimator());
      recyclerView.getItemAnimator().setAddDuration(10000);
      // The adapter wraps the static list, which loadInstalledApps fills after the adapter is
      // attached.
      this.appsAdapter = new AppAdapter(apps);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new SlideInUpAnimator( new OvershootInterpolator(1f)));
      recyclerView.computeHorizontalScrollExtent();
      recyclerView.setAdapter(this.appsAdapter);
      loadInstalledApps();
    } catch (Exception e) {}


    loadBannerAd();

    // Registered after coolerSettings exists, because the receiver reads it on every broadcast,
    // including the immediate sticky one.
    registerTemperatureReceiver();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pairs with the unregister in onStop, so readings flow again when the screen returns from the
    // background.
    this.registerReceiver(this.temperatureReceiver,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    Log.d("VRemover-CPU", "onResume register receiver");
  }

  @Override
  protected void onStop() {
    super.onStop();
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
    // The catch logs it instead of crashing.
    try {
      Log.d("VRemover-CPU", "onStop unregister receiver");
      this.unregisterReceiver(this.temperatureReceiver);
    } catch(Exception e) {
      Log.d("VRemover-CPU", "Error during unregisterReceiver(batteryReceiver): " + e.getMessage());
    }

  }

  /**
   * Stores temp as lastTemperature and shows it, then decides the state from the static
   * currentTemperature, not from temp. Example: with cooldown required and currentTemperature at
   * 31.2, the first call sets isHot and cooldownActive, draws the hot layout and returns true. A
   * later call at 31.5 finds isHot already set, only redraws, and returns false. Any exception
   * also yields false.
   */
  public boolean refreshTemperature(float temp) {
    Log.d("VRemover-CPU", "call refresh temperature");
    try {

      lastTemperature = temp;
      batterytemp.setText(temp + "\u00b0C");
      Log.d("VRemover-CPU", temp + "\u00b0C - isHot: " + isHot + " - requireCooldown: " + requiresCooldown());
      if ((requiresCooldown() || SmartManager.adFree) && !isHot) {
        isHot = true;
        cooldownActive = true;
        updateUi();
        return true;
      }
      updateUi();
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("VRemover-CPU", "got exception");
    }
    return false;

  }


  /**
   * True only at 30 degrees or more while preferences still call for a cooldown. A reading of 29.9
   * gives false whatever the preference says.
   */
  public boolean requiresCooldown() {
    return currentTemperature >= 30.0 && coolerSettings.isCooldownRequired();
  }
}
