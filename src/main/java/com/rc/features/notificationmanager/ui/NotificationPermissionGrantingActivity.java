/*
 * Permission screen that asks for notification listener access and forwards to
 * NotificationManagerActivity once access is granted. A tap on the content container opens the
 * system notification listener settings when access is missing. When the user returns, onResume
 * checks again, then starts the manager and finishes this screen. The onboarding screen starts
 * this one through Launcher's intent. Back and up go to the registry's home activity in a new
 * task, as on the onboarding screen.
 */
package com.rc.features.notificationmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.rc.features.notificationmanager.base.ui.BaseViewBindingActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.cyrirex.ColorRes;
import lib.common.core.features.registry.FeatureRegistry;
import app.ui.binding.ConstraintContentBinding;
import lib.features.modules.notificationmanager.service.permission.util.NotificationAccessChecker;

public final class NotificationPermissionGrantingActivity extends BaseViewBindingActivity<ConstraintContentBinding> {
    /**
     * Holds createIntent in the manner of a companion object. This is the only instance.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * The private constructor leaves the static launcher field as the only instance.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, NotificationPermissionGrantingActivity.class);
        }
    }

    @Override
    public Function1<LayoutInflater, ConstraintContentBinding> inflateBinding() {
        return ConstraintContentBinding::inflate;
    }

    @Override
    protected int getStatusBarColor() {
        return ColorRes.color_theme_notification;
    }

    @Override
    protected void initViews(ConstraintContentBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If access is already granted, the tap goes straight to the manager.
                if (!NotificationAccessChecker.isGranted(NotificationPermissionGrantingActivity.this)) {
                    // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS exists only from API 22. On
                    // older devices the tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        NotificationPermissionGrantingActivity.this.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        return;
                    }
                    return;
                }
                NotificationPermissionGrantingActivity.this.startActivity(NotificationManagerActivity.Companion.createIntent(NotificationPermissionGrantingActivity.this));
                NotificationPermissionGrantingActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        FeatureRegistry module = FeatureRegistry.INSTANCE;
        // If starting the home activity by class name throws, the exception is printed and the
        // default back behaviour runs instead.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the toolbar up/home item is handled; it behaves like the back button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from system settings. This is what moves
        // the user on once access has been granted there.
        if (NotificationAccessChecker.isGranted(this)) {
            startActivity(NotificationManagerActivity.Companion.createIntent(this));
            finish();
        }
    }
}
