/*
 * Onboarding screen for the notification manager that sends the user either straight to the
 * manager or to the permission screen. initViews creates the AdService and skips onboarding at
 * once when notification access is already granted. Otherwise, onAdEvent decides the next screen
 * once an ad event arrives, using the same access check. Back and the toolbar home button both go
 * to the registry's home activity in a new task, and fall back to the default back behaviour when
 * that fails.
 */
package com.rc.features.notificationmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.rc.features.notificationmanager.base.ui.BaseViewBindingActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.cyrirex.ColorRes;
import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.data.EventTracker;
import app.ui.binding.CoordinatorLayoutBinding;
import lib.features.modules.notificationmanager.service.permission.util.NotificationAccessChecker;

import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.services.AdService;

/**
 * Being called when showing notification manager feature.
 */
public final class NotificationManagerOnBoardingActivity extends BaseViewBindingActivity<CoordinatorLayoutBinding> implements AdListener {
    /**
     * Set only in initViews; showAd and onDestroy throw UninitializedPropertyAccessException if it
     * is still null.
     */
    private AdService adService;

    private final void initAdService() {
        this.adService = new AdService(this, true);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Intrinsics.checkNotNullParameter(adEvent, "p0");
        // Any ad event ends onboarding. Without access the permission screen opens, with access
        // the manager opens. finish drops this screen so back does not return to it.
        if (!NotificationAccessChecker.isGranted(this)) {
            startActivity(NotificationPermissionGrantingActivity.launcher.createIntent(this));
        } else {
            startActivity(NotificationManagerActivity.Companion.createIntent(this));
        }
        finish();
    }

    @Override
    public Function1<LayoutInflater, CoordinatorLayoutBinding> inflateBinding() {
        return CoordinatorLayoutBinding::inflate;
    }

    @Override
    protected int getStatusBarColor() {
        return ColorRes.color_theme_notification;
    }

    public final void showAd() {
        AdService adService2 = this.adService;
        if (adService2 != null) {
            // Placement "notification_manager", the EventTracker ad config and screen name
            // "OnBoardingNotifMananger"; 500 and 0 go to AdService unchanged.
            String instance = EventTracker.AdConfig.get();
            adService2.showInterstitial("notification_manager", instance, "OnBoardingNotifMananger", 500, 0);
            return;
        }
        // throwUninitializedPropertyAccessException always throws, so the following throw is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("adService");
        throw null;
    }

    @Override
    protected void initViews(CoordinatorLayoutBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Created before the access check because onDestroy still runs after the early finish
        // below, and it throws if adService was never set.
        initAdService();
        if (NotificationAccessChecker.isGranted(this)) {
            startActivity(NotificationManagerActivity.Companion.createIntent(this));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        FeatureRegistry module = FeatureRegistry.INSTANCE;
        // The class name is read from the registry twice; checkNotNull guards the second read. Any
        // exception while starting the home activity is printed, and control falls through to the
        // default back behaviour.
        if (module.getHomeActivityClassName() != null) {
            try {
                Intent intent = new Intent();
                Context applicationContext = getApplicationContext();
                String className = module.getHomeActivityClassName();
                Intrinsics.checkNotNull(className);
                intent.setClassName(applicationContext, className);
                // The home activity replaces the whole task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    @Override // androidx.appcompat.app.AppCompatActivity
    protected void onDestroy() {
        super.onDestroy();
        AdService adService2 = this.adService;
        if (adService2 != null) {
            adService2.destroy();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adService");
            throw null;
        }
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the toolbar up/home item is handled here, and it takes the same path as the back
        // button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
