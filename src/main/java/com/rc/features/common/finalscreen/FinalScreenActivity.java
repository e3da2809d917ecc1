/*
 * Shows a completion screen after a feature finishes: intent extras supply the headline,
 * description, background color resource and caller class, and a RecyclerView lists recommended
 * features with one feature id left out. onCreate must inflate the binding and set
 * callerActivityName and the grid size before setupContent, setupRecommendList and setupProButton
 * run, because those methods read them. The pro button starts a subscription flow whose callback
 * re-checks paid status, and onResume refreshes the adapter. The back key, the toolbar home arrow
 * and the close button all end in onBackPressed, which may relaunch the caller in a fresh task.
 */
package com.rc.features.common.finalscreen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import lib.feature.core.common.R;
import lib.feature.core.common.databinding.FinalScreenBinding;
import lib.feature.core.common.promo.adapter.FeatureBigTileAdapter;
import lib.feature.core.common.subscription.PaidVersionChecker;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker;
import lib.toolkit.app.core.permissions.PermissionResultHandler;

public final class FinalScreenActivity extends AppCompatActivity {

   private FinalScreenBinding binding;
   public FeatureBigTileAdapter featureAdapter;
   /**
    * Class name from "caller_main_activity", or this activity's own class name when that extra is
    * absent; it is the relaunch target on auto-close and is also passed to the adapter and the
    * permission handler.
    */
   public String callerActivityName;
   /**
    * Feature id left out of the recommendations; it is an empty string when the extra is missing.
    */
   public String excludedFeatureId;
   /**
    * Comes from "auto_close_feature"; when true, back relaunches the caller instead of doing the
    * default back action.
    */
   private boolean autoCloseEnabled = false;
   private int featureColumns = 2;
   private int featureRows = 3;

   /**
    * Builds the tile adapter from intent extras: a missing "feature_placement" becomes
    * "final_screen" and a missing "placement" becomes empty; callerActivityName must already be
    * set.
    */
   private final void setupRecommendList() {
      String excludedExtra = this.getIntent().getStringExtra("excluded_feature_id");
      String emptyValue = "";
      String excludedFeatureId = excludedExtra != null ? excludedExtra : emptyValue;
      this.excludedFeatureId = excludedFeatureId;
      String featurePlacementExtra = this.getIntent().getStringExtra("feature_placement");
      String defaultFeaturePlacement = "final_screen";
      String featurePlacement = featurePlacementExtra != null ? featurePlacementExtra : defaultFeaturePlacement;
      String placementExtra = this.getIntent().getStringExtra("placement");
      String placement = placementExtra != null ? placementExtra : emptyValue;

      // featureColumns and featureRows are read from FeatureRegistry in onCreate before this runs;
      // the field defaults 2 and 3 apply only if that order changes.
      List<String> excludedFeatures = Collections.singletonList(this.excludedFeatureId);
      this.featureAdapter = new FeatureBigTileAdapter(this, "CrossPromoTile", this.callerActivityName, this.featureColumns, this.featureRows, excludedFeatures, featurePlacement, placement, this);
      Context applicationContext = this.getApplicationContext();
      LinearLayoutManager layoutManager = new LinearLayoutManager(applicationContext);
      RecyclerView recommendList = this.binding.recommendFeatureList;

      recommendList.setLayoutManager(layoutManager);

      recommendList.setAdapter(this.featureAdapter);
   }

   private final void setupProButton() {
      this.binding.btnPro.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PaidVersionChecker checker = FeatureRegistry.getPaidVersionChecker();
            if (checker != null) {
               // Only runs when a checker is registered; with none, the click does nothing. When
               // the subscription flow finishes, the callback re-runs updateProButtonVisibility.
               checker.openSubscription(FinalScreenActivity.this, new ProButtonRefreshCallback(FinalScreenActivity.this)::invoke);
            }

         }
      });
      // Sets the initial visibility; later changes come only through the subscription callback.
      this.updateProButtonVisibility();
   }

   /**
    * statusColor is the already resolved ARGB background color, so the status bar matches the
    * header.
    */
   private final void setupToolbar(int statusColor) {
      String titleBar = this.getIntent().getStringExtra("title_bar");
      if (titleBar != null) {
         TextView toolbarTitle = this.binding.toolbarTitle;
         toolbarTitle.setText(titleBar);
      }

      this.setSupportActionBar(this.binding.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      actionBar.setHomeAsUpIndicator(R.drawable.common_ic_arrow_back);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);

      // setStatusBarColor exists only from API 21, and it takes effect only with the
      // system-bar-background flag set first.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         Window window = this.getWindow();
         window.setStatusBarColor(statusColor);
      }

   }

   private final void setupContent() {
      String completeText = this.getIntent().getStringExtra("complete_text");
      String descriptionText = this.getIntent().getStringExtra("description_text");
      TextView textView;
      if (completeText != null) {
         textView = this.binding.tvComplete;
         textView.setText(completeText);
      }

      if (descriptionText != null) {
         textView = this.binding.tvDescription;
         textView.setText(descriptionText);
         this.binding.tvDescription.setVisibility(View.VISIBLE);
      } else {
         textView = this.binding.tvDescription;
         textView.setVisibility(View.GONE);
      }

      // The extra carries a color resource id, not a color; 0 means absent and selects the default
      // color.
      int backgroundColor = this.getIntent().getIntExtra("main_background_color", 0);
      if (backgroundColor != 0) {
         try {
            // An id that does not name a color resource throws NotFoundException, and the default
            // final-screen color is used instead.
            backgroundColor = ContextCompat.getColor(this.getApplicationContext(), backgroundColor);
         } catch (Resources.NotFoundException e) {
            backgroundColor = ContextCompat.getColor(this.getApplicationContext(), R.color.common_final_screen_background);
         }

         this.binding.contentLayout.setBackgroundColor(backgroundColor);
      } else {
         backgroundColor = ContextCompat.getColor(this.getApplicationContext(), R.color.common_final_screen_background);
         this.binding.contentLayout.setBackgroundColor(backgroundColor);
      }

      // The header, content area and toolbar/status bar all share the single resolved color.
      this.binding.headerLayout.setBackgroundColor(backgroundColor);
      this.setupToolbar(backgroundColor);

      this.binding.btnClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FinalScreenActivity.this.onBackPressed();
         }
      });
      (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
         @Override
         public final void run() {
            FinalScreenActivity.this.binding.btnClose.playAnimation();
         }
      }, 500L);
   }

   /**
    * Public so the subscription callback can call it. No checker or an unpaid result hides the
    * button; only a paid result shows it.
    */
   public final void updateProButtonVisibility() {
      PaidVersionChecker checker = FeatureRegistry.getPaidVersionChecker();
      Boolean isPaid = checker != null ? checker.isPaidVersion(this) : null;
      ImageView btnPro;
      if (isPaid != null) {
         if (isPaid) {
            btnPro = this.binding.btnPro;
            btnPro.setVisibility(View.VISIBLE);
            return;
         }

         btnPro = this.binding.btnPro;
         btnPro.setVisibility(View.GONE);
      } else {
         btnPro = this.binding.btnPro;
         btnPro.setVisibility(View.GONE);
      }

   }

   /**
    * With auto-close on, starts the caller by class name with NEW_TASK|CLEAR_TASK, which clears
    * the current task so the caller becomes its root. If the caller extra was missing, the target
    * is this activity itself. Any exception from the launch falls through to the default back
    * behaviour.
    */
   @Override
   public void onBackPressed() {
      if (this.autoCloseEnabled) {
         try {
            Intent intent = new Intent();
            Context applicationContext = this.getApplicationContext();
            String callerActivity = this.callerActivityName;

            intent.setClassName(applicationContext, callerActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
            return;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The binding must exist before any setup method runs, since they all read views from it.
      FinalScreenBinding inflatedBinding = FinalScreenBinding.inflate(this.getLayoutInflater());
      this.binding = inflatedBinding;

      this.setContentView(inflatedBinding.getRoot());
      String callerActivity = this.getIntent().getStringExtra("caller_main_activity");
      if (callerActivity == null) {
         callerActivity = FinalScreenActivity.class.getName();
      }

      this.callerActivityName = callerActivity;
      this.autoCloseEnabled = this.getIntent().getBooleanExtra("auto_close_feature", false);
      FeatureRegistry config = FeatureRegistry.INSTANCE;
      this.featureColumns = config.getFeatureColumns();
      this.featureRows = config.getFeatureRows();
      // Order matters: content sets colors and the toolbar first, then the list reads
      // callerActivityName and the grid size, then the pro button reads paid status.
      this.setupContent();
      this.setupRecommendList();
      this.setupProButton();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar up arrow takes the same path as the back key, including the auto-close
      // relaunch.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      Context applicationContext = this.getApplicationContext();
      String source = EventTracker.AdConfig.get();
      String callerActivity = this.callerActivityName;

      PermissionResultHandler.handlePermissionResult(applicationContext, source, callerActivity, requestCode, permissions, grantResults, this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.featureAdapter.refresh();
   }
}
