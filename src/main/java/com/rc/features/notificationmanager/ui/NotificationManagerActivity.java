package com.rc.features.notificationmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.rc.features.notificationmanager.R;
import com.rc.features.notificationmanager.base.ui.BaseViewBindingActivity;

import kotlin.jvm.functions.Function1;

import app.applock.DrawableIds;
import app.cyrirex.ColorRes;
import app.feature.tools.notifications.ViewIds;
import app.feature.tools.notifications.storage.local.OnBoardingState;
import lib.common.core.features.registry.FeatureRegistry;

/**
 * The notification manager's own screen, reached once the onboarding and the notification-access
 * grant are done, and from the ongoing preview notification. Reaching it completes the onboarding,
 * so opening the feature comes straight here from then on.
 */
public final class NotificationManagerActivity extends BaseViewBindingActivity<ViewBinding> {
    /**
     * Holds createIntent in the manner of a companion object, as the Java callers expect.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * An explicit intent for this activity; nothing is put in extras.
         */
        public final Intent createIntent(Context context) {
            return new Intent(context, NotificationManagerActivity.class);
        }
    }

    @Override
    public Function1<LayoutInflater, ViewBinding> inflateBinding() {
        return inflater -> {
            View root = inflater.inflate(R.layout.activity_notification_manager, null, false);
            return () -> root;
        };
    }

    @Override
    protected int getStatusBarColor() {
        return ColorRes.color_theme_notification;
    }

    @Override
    protected void initViews(ViewBinding binding) {
        OnBoardingState.INSTANCE.setCompleted(this);
        Toolbar toolbar = binding.getRoot().findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(DrawableIds.upIndicator);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Back returns to the activity that opened the feature, replacing the whole task, as the
     * onboarding screens do. With no home class known, the default back behaviour is used.
     */
    @Override
    public void onBackPressed() {
        String className = FeatureRegistry.getHomeActivityClassName();
        if (className != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), className);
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
        // The toolbar up arrow takes the same route as the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
