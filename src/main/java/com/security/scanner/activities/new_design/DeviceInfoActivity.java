/*
 * Shows device details: RAM and storage use as animated arc charts with "used of total" text, plus
 * Android version, model, brand and screen resolution, and it hosts a banner ad. onCreate binds
 * the views and loads the ad. onResume recomputes the memory figures and device text each time the
 * screen comes back, so the values follow changes made while it was hidden.
 */
package com.security.scanner.activities.new_design;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.security.scanner.R;
import com.security.scanner.notification.DialogHelper;

import lib.core.base.home.feature.data.EventTracker;

import org.smartsdk.ads.AdBannerLoader;

public class DeviceInfoActivity extends AppCompatActivity {

  @BindView(R.id.arch_ram) DecoView archViewRam;

  @BindView(R.id.arch_storage) DecoView archViewStorage;

  @BindView(R.id.layout_ads) LinearLayout layoutAds;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tv_ram) TextView tvRam;

  @BindView(R.id.tv_storage) TextView tvStorage;

  @BindView(R.id.tv_brand) TextView tvBrand;

  @BindView(R.id.tv_model) TextView tvModel;

  @BindView(R.id.tv_android_version) TextView tvAndroidVersion;

  @BindView(R.id.tv_resolution) TextView tvResolution;

  /**
   * getRealSize reports the full display size including system bars, written as width x height,
   * for example "1080x2340". The NoSuchMethodError catch covers platforms without that method and
   * shows "-" instead, which is why the lint check is suppressed.
   */
  @SuppressLint("NewApi")
  private void showScreenResolution() {
    Point point = new Point();
    try {
      getWindowManager().getDefaultDisplay().getRealSize(point);
      tvResolution.setText(point.x + "x" + point.y);
    } catch (NoSuchMethodError e) {
      Log.d("Essentials_DeviceInfo", "Screen resolution exception");
      tvResolution.setText("-");
    }
  }


  /**
   * A loaded ad goes to addBannerView, which ignores null.
   */
  private void loadBannerAd() {
    new AdBannerLoader(this, "Essentials_DeviceInfo", getResources().getColor(R.color.transparent),
            AdSize.MEDIUM_RECTANGLE,
            "power", EventTracker.AdConfig.get(), "BatteryOptimizer_Banner", ad -> addBannerView(ad));

  }


  /**
   * Indexes of the colored series most recently added to each chart, used to aim the animation
   * event at that series.
   */
  int ramSeriesIndex;
  int storageSeriesIndex;

  /**
   * For each chart, a full white series is added as the track, then a colored series starting at
   * 0, and an event animates it to the used percentage over one second. The float cast stops the
   * division from truncating to 0: 3,000,000,000 used of 4,000,000,000 gives 0.75, times 100,
   * rounded to 75. A total of 0 gives NaN, which Math.round turns into 0.
   */
  private void updateMemoryViews() {
    long memFree = DialogHelper.getAvailableRam(this);
    long memTotal = DialogHelper.getTotalRam(this);
    long memUsed = memTotal - memFree;

    int percentUsed =
        Math.round((((float) memUsed / memTotal) * 100));
    SeriesItem seriesItem =
        new SeriesItem.Builder(Color.parseColor("#FFFFFF")).setRange(0, 100, 100)
            .setInitialVisibility(true)
            .build();
    archViewRam.addSeries(seriesItem);
    SeriesItem seriesItem1 =
        new SeriesItem.Builder(Color.parseColor("#FFD246")).setRange(0, 100, 0).build();
    ramSeriesIndex = archViewRam.addSeries(seriesItem1);
    DecoEvent item = new DecoEvent.Builder(percentUsed).setIndex(ramSeriesIndex)
        .setDuration(1000)
        .build();
    archViewRam.addEvent(item);
    tvRam.setText(
        getString(R.string.used_content, DialogHelper.formatSize(memUsed), DialogHelper.formatSize(memTotal)));

    // Storage uses the same scheme as RAM: used is total minus available.
    long memTotalStorage = DialogHelper.getTotalStorage();
    long memUsedStorage = memTotalStorage - DialogHelper.getAvailableStorage();

    percentUsed = Math.round(
            (((float) (memTotalStorage - DialogHelper.getAvailableStorage()) / memTotalStorage) * 100));

    seriesItem = new SeriesItem.Builder(Color.parseColor("#FFFFFF")).setRange(0, 100, 100)
        .setInitialVisibility(true)
        .build();
    archViewStorage.addSeries(seriesItem);
    seriesItem1 =
        new SeriesItem.Builder(Color.parseColor("#00CAE4")).setRange(0, 100, 0).build();
    storageSeriesIndex = archViewStorage.addSeries(seriesItem1);
    item = new DecoEvent.Builder(percentUsed).setIndex(storageSeriesIndex)
        .setDuration(1000)
        .build();
    archViewStorage.addEvent(item);
    tvStorage.setText(getString(R.string.used_content, DialogHelper.formatSize(memUsedStorage),
            DialogHelper.formatSize(memTotalStorage)));
  }

  /**
   * Sized to its content inside the ad container. A null ad leaves the layout unchanged.
   */
  private void addBannerView(AdView bannerView) {

    if (bannerView == null) {
      return;
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutAds.addView(bannerView, layoutParams);
    bannerView.setVisibility(View.VISIBLE);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_info);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);


    loadBannerAd();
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

  private void showDeviceInfo() {
    tvAndroidVersion.setText(Build.VERSION.RELEASE);
    tvModel.setText(Build.MODEL);
    tvBrand.setText(Build.BRAND);
    showScreenResolution();
  }

  /**
   * Running the updates here rather than in onCreate refreshes them on every return to the screen.
   * Each run adds new series to both charts.
   */
  @Override
  protected void onResume() {
    super.onResume();
    updateMemoryViews();
    showDeviceInfo();
  }
}
