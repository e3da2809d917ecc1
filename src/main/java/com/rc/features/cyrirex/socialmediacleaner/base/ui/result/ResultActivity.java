/*
 * Deletes one type of a social app's media and shows its progress, then hands off to a final
 * summary screen. onCreate turns the "type" extra into a DataType and Cleaner. It then creates the
 * view model, which starts the deletion, and loads the icon and title. Next it builds the ad
 * placement names and wires ads, toolbar and the pro button. The view model's progress drives the
 * arc. Its result size stores totalSize, switches the theme and requests an interstitial.
 * onAdEvent builds the final screen from totalSize and the cleaner, then finishes this activity.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdSize;
import com.rc.features.common.finalscreen.FinalScreenBuilder;
import com.security.scanner.animations.ArcProgress;

import java.util.Objects;

import app.applock.DrawableIds;
import app.cyrirex.ColorRes;
import app.cyrirex.common.model.Cleaner;
import app.cyrirex.common.utils.ScopedStorage;
import com.app.features.mediacleaner.core.model.DataType;
import com.security.scanner.notification.FileSizeFormatter;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker.AdConfig;
import lib.feature.core.common.subscription.PaidVersionChecker;
import lib.feature.core.mediacleaner.AppContainer;
import lib.feature.core.mediacleaner.databinding.CleanerBinding;
import lib.feature.media.cleaner.social.base.data.CleanerLookup;
import lib.media.cleaner.core.StringIds;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.AdViewCallback;
import org.smartsdk.ads.services.AdService;

public final class ResultActivity extends AppCompatActivity implements AdListener {
   /**
    * The four placement names are built in onCreate from the cleaner's application name and stay
    * null until then; initAds reads them, so it must run after they are set.
    */
   private String bannerPlacement;
   private String interstitialPlacement;
   private String finalScreenPlacement;
   private String featurePlacement;
   /**
    * dataType and cleaner are resolved from the "type" extra and are non-null once onCreate gets
    * past its checks.
    */
   private DataType dataType;
   private Cleaner cleaner;
   private ResultViewModel viewModel;
   /**
    * Total deleted size in bytes as given by the view model; it stays null until the result-size
    * observer fires.
    */
   private Long totalSize;
   private CleanerBinding binding;
   /**
    * Created in initAds and later used by the result-size observer to show the interstitial.
    */
   private AdService adService;

   private final void initAds() {
      adService = new AdService(this, true);
      int color = this.getResources().getColor(ColorRes.banner_background);
      AdSize adSize = AdSize.LARGE_BANNER;
      String feature = this.featurePlacement;
      String defaultPlacement = AdConfig.get();
      String banner = this.bannerPlacement;

      // Requests a large banner with the feature, default and banner placements. The callback
      // ignores a null view; otherwise it adds the view centred into adContainer and makes it
      // visible.
      new AdBannerLoader(this, "CyriRex-Result", color, adSize, feature, defaultPlacement, banner, new AdViewCallback() {
         @Override
         public final void onAdLoaded(com.google.android.gms.ads.AdView adView) {
            if (adView == null) return;
            // Centre the loaded banner in its container
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            ResultActivity.this.binding.adContainer.addView(adView, params);
            adView.setVisibility(View.VISIBLE);
         }
      });
   }

   /**
    * The click opens the subscription flow only when a paid-version checker is registered. The
    * callback passed to it re-runs updateProButtonVisibility, and the call at the end sets the
    * button's initial state.
    */
   private final void initSubscription() {
      Log.d("CyriRex-Result", "init Subscription");
      this.binding.btnPro.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PaidVersionChecker checker = FeatureRegistry.Companion.getPaidVersionChecker();
            if (checker != null) {
               ResultActivity activity = ResultActivity.this;
               checker.openSubscription(activity, new UpdateProButtonVisibilityCallback(ResultActivity.this)::invoke);
            }

         }
      });
      this.updateProButtonVisibility();
   }

   /**
    * Uses the binding's toolbar as the action bar, with a back arrow and no title.
    * getSupportActionBar is not null-checked, so this relies on setSupportActionBar having just
    * set it. viewModel is read below, so this must run after setupViewModel.
    */
   private final void setupToolbar() {
      this.setSupportActionBar(this.binding.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      actionBar.setHomeAsUpIndicator(DrawableIds.ic_back);
      actionBar = this.getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar = this.getSupportActionBar();
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar = this.getSupportActionBar();
      actionBar.setDisplayShowTitleEnabled(false);
      this.setStatusBarColor(ColorRes.status_bar);
      if (!this.viewModel.getSettings().showLoading()) {
         LinearLayout loadingLayout = this.binding.loadingLayout;
         loadingLayout.setVisibility(View.GONE);
      }

   }

   private final void setupViewModel() {
      // ViewModelProvider scopes the model to this activity, so it is kept across configuration
      // changes.
      ViewModel model = new ViewModelProvider(this).get(ResultViewModel.class);
      this.viewModel = (ResultViewModel)model;
      // Picks the MediaStore-based deletion when scoped storage is enabled, and the plain deletion
      // otherwise.
      if (ScopedStorage.INSTANCE.isEnabled()) {
         this.viewModel.deleteByTypeMediaStore(this.dataType);
      } else {
         this.viewModel.deleteByType(this.dataType);
      }

      this.viewModel.getProgress().observe(this, new Observer<Integer>() {
         @Override
         public final void onChanged(Integer progress) {
            if (progress != null) {
               int value = progress;
               Log.d("CyriRex-Result", "progress: " + value);
               ArcProgress scanProgress;
               // Values above 100 are clamped, so 120 shows as 100; values below 0 are passed
               // through unchanged.
               if (value > 100) {
                  scanProgress = ResultActivity.this.binding.scanProgress;
                  scanProgress.setProgress(100);
               } else {
                  scanProgress = ResultActivity.this.binding.scanProgress;
                  scanProgress.setProgress(value);
               }
            }

         }
      });
      // LiveData only delivers to observers that are at least started, so this runs after onCreate
      // has finished and adService already exists.
      this.viewModel.getResultSize().observe(this, new Observer<Long>() {
         @Override
         public final void onChanged(Long size) {
            if (size != null) {
               long value = size;
               // onAdEvent requires this value to be non-null, so the final screen depends
               // on this observer having fired first.
               ResultActivity.this.totalSize = value;
               // Switches to the result colours each time a size arrives, not only the first time.
               ResultActivity.this.applyTheme();
               ResultActivity.this.adService.showInterstitial(ResultActivity.this.featurePlacement, AdConfig.get(), ResultActivity.this.interstitialPlacement, 500, 0);
            }

         }
      });
   }

   @SuppressLint({"UseCompatLoadingForDrawables"})
   private final void loadAppIcon(String packageName) {
      if (!this.viewModel.getSettings().showAppIcon()) {
         this.binding.ivAppIcon.setImageResource(DrawableIds.ic_app_placeholder);
      } else {
         try {
            // Prefer a bundled icon, fall back to the installed app's icon
            AppContainer.Companion apps = AppContainer.Companion;
            Drawable icon;
            // A bundled resource id wins. If the icon is null on the second read, the drawable is
            // set to null and the image is cleared. Only getApplicationIcon throws
            // NameNotFoundException.
            if (apps.getApp(packageName).getIcon() != null) {
               Number iconRes = apps.getApp(packageName).getIcon();
               if (iconRes != null) {
                  int resId = iconRes.intValue();
                  icon = this.getResources().getDrawable(resId);
               } else {
                  icon = null;
               }
            } else {
               icon = this.getPackageManager().getApplicationIcon(packageName);
            }

            this.binding.ivAppIcon.setImageDrawable(icon);
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("CyriRex-Result", "icon for package " + packageName + " not found");
            this.binding.ivAppIcon.setImageResource(DrawableIds.ic_app_placeholder);
         }
      }

   }

   /**
    * Repaints the root, toolbar and status bar with the result background colour, and gives the
    * header its result drawable.
    */
   private final void applyTheme() {
      this.binding.rootLayout.setBackgroundColor(this.getResources().getColor(ColorRes.result_background));
      this.binding.toolbar.setBackgroundColor(this.getResources().getColor(ColorRes.result_background));
      this.binding.headerLayout.setBackgroundResource(DrawableIds.result_header_background);
      this.setStatusBarColor(ColorRes.result_background);
   }

   @Override
   public void onAdEvent(AdEvent params) {
      Log.d("debug", "open final screen here");
      Resources resources = this.getResources();
      int titleRes = StringIds.cleaner_title;
      Object[] titleArgs = new Object[1];
      titleArgs[0] = this.cleaner.getApplicationName();
      String title = resources.getString(titleRes, titleArgs);
      String sizeLabel = this.getString(StringIds.cleaned_size);
      FileSizeFormatter formatter = FileSizeFormatter.INSTANCE;
      Long size = this.totalSize;
      Objects.requireNonNull(size);
      String description = sizeLabel + " " + formatter.formatSize(size);
      Context context = this.getApplicationContext();
      String appName = FeatureRegistry.Companion.getHomeActivityClassName();
      // Throws if no home activity is registered.
      Objects.requireNonNull(appName);
      String cleanerName = this.cleaner.getCleanerName();
      String complete = this.getString(StringIds.media_cleaner_complete);
      String feature = this.featurePlacement;
      String finalScreenPlacement = this.finalScreenPlacement;

      FinalScreenBuilder finalScreen = new FinalScreenBuilder(context, appName, cleanerName, title, complete, feature, finalScreenPlacement);
      finalScreen.setDescription(description);
      finalScreen.setThemeColor(ColorRes.final_screen_background);
      finalScreen.show();
      this.finish();
   }

   /**
    * Public so the subscription callback can reach it. 8 is View.GONE and 0 is View.VISIBLE. The
    * button is visible only when a checker exists and returns true; it is gone when there is no
    * checker or the result is false or null.
    */
   public final void updateProButtonVisibility() {
      int visibility = 8;
      PaidVersionChecker checker = FeatureRegistry.Companion.getPaidVersionChecker();
      Boolean isPaidVersion;
      if (checker != null) {
         isPaidVersion = checker.isPaidVersion(this);
      } else {
         isPaidVersion = null;
      }

      Log.d("CyriRex-Result", "isPaidVersion: " + isPaidVersion);
      if (isPaidVersion != null) {
         if (isPaidVersion) {
            visibility = 0;
         }
      }

      this.binding.btnPro.setVisibility(visibility);
   }

   /**
    * Takes a colour resource id, not a colour value; below Lollipop it does nothing.
    */
   public final void setStatusBarColor(int color) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // Draw the system bar background and drop the translucent status flag
         Window window = this.getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.setStatusBarColor(this.getResources().getColor(color));
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      CleanerBinding inflated = CleanerBinding.inflate(this.getLayoutInflater());
      this.binding = inflated;
      this.setContentView(this.binding.getRoot());
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      String type;
      // A missing extras bundle or a missing "type" both lead to the toast and finish below.
      if (extras != null) {
         type = extras.getString("type");
      } else {
         type = null;
      }

      if (type != null) {
         CleanerLookup lookup = CleanerLookup.INSTANCE;
         DataType resolvedType = lookup.dataTypeFor(type);
         // A type string with no matching DataType or Cleaner throws NullPointerException here
         // instead of taking the toast path.
         Objects.requireNonNull(resolvedType);
         this.dataType = resolvedType;
         Cleaner resolvedCleaner = lookup.cleanerFor(type);
         Objects.requireNonNull(resolvedCleaner);
         this.cleaner = resolvedCleaner;
         this.setupViewModel();
         this.loadAppIcon(this.cleaner.getApplicationName());

         TextView toolbarTitle = this.binding.toolbarTitle;
         Resources resources = this.getResources();
         int titleRes = StringIds.cleaner_title;
         Object[] titleArgs = new Object[1];
         titleArgs[0] = this.cleaner.getApplicationName();
         toolbarTitle.setText(resources.getString(titleRes, titleArgs));

         // Ad placements are derived from the cleaned app's name
         this.featurePlacement = this.cleaner.getPlacement();
         // For example, an application name of "X" gives "XCleanerDeleteResult_Banner",
         // "XCleanerDeleteResult_Interstitial" and "XCleaner_FinalScreen".
         this.bannerPlacement = this.cleaner.getApplicationName() + "CleanerDeleteResult_Banner";
         this.interstitialPlacement = this.cleaner.getApplicationName() + "CleanerDeleteResult_Interstitial";
         this.finalScreenPlacement = this.cleaner.getApplicationName() + "Cleaner_FinalScreen";
         // Order matters: initAds needs the placements set just above, setupToolbar needs
         // viewModel from setupViewModel, and initSubscription needs the binding.
         this.initAds();
         this.setupToolbar();
         this.initSubscription();
      } else {
         Toast.makeText(this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
         this.finish();
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Without a "type" extra onCreate finished before the service was made.
      if (this.adService != null) {
         this.adService.destroy();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch (item.getItemId()) {
         // The toolbar's up arrow has this id and behaves like the back button.
         case android.R.id.home:
            this.onBackPressed();
            handled = true;
            break;
         default:
            handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
