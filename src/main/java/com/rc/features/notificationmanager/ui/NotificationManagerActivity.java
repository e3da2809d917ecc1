/*
 * Hosts the notification manager's screens and, on start, marks the onboarding complete and seeds
 * the app list. seedApps first records the packages already stored, through a one-shot observer.
 * Only then does it call init, and it filters the queued apps against that set before inserting
 * them. The fragments read and write the detail-list state through the getters and setters.
 * skipRedirect decides whether back leaves the feature for the home activity or only pops back to
 * the list.
 */
package com.rc.features.notificationmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.rc.features.notificationmanager.R;
import com.rc.features.notificationmanager.base.ui.BaseViewBindingActivity;
import com.rc.features.notificationmanager.ui.viewmodel.NotificationManagerViewModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import app.cyrirex.ColorRes;
import app.feature.tools.notifications.storage.local.OnBoardingState;
import app.scan.entity.AppItem;
import lib.common.core.features.registry.FeatureRegistry;

/**
 * The notification manager's own screen, reached once the onboarding and the notification-access
 * grant are done, and from the ongoing preview notification. Reaching it completes the onboarding,
 * so opening the feature comes straight here from then on. It hosts the blocker list and its
 * detail list (notification_manager graph) and keeps what the list hands to the detail.
 */
public final class NotificationManagerActivity extends BaseViewBindingActivity<ViewBinding> {
    /**
     * Holds createIntent in the manner of a companion object, as the Java callers expect.
     */
    public static final Companion Companion = new Companion();

    /**
     * A nested holder, so that Java code can call
     * NotificationManagerActivity.Companion.createIntent as it would a Kotlin companion; its
     * private constructor keeps the static field the only instance.
     */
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

    /** While true (detail list shown) back returns to the list instead of leaving the feature. */
    private boolean skipRedirect;
    /** The app whose notifications the detail list shows: its name, package and stored preview. */
    private String detailAppName = "";
    private String detailPackage = "";
    private String detailPreview = "";
    /** Whether all of that app's notifications are checked, for the detail list's "all" box. */
    private boolean detailAllChecked;
    /**
     * Null until a fragment stores a position.
     */
    private Integer lastPosition;

    /** Packages already in the list, so opening the manager again adds only new apps. */
    private final Set<String> listedPackages = new HashSet<>();

    @Override
    public Function1<LayoutInflater, ViewBinding> inflateBinding() {
        // The root is inflated without a parent, and the returned binding is a lambda whose
        // getRoot hands back that root.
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
        // Completion is recorded as soon as the screen builds its views, before the seeding
        // begins.
        OnBoardingState.INSTANCE.setCompleted(this);
        seedApps();
    }

    /**
     * The Play-installed apps become rows of the list: once the stored rows are known, the view
     * model collects the installed apps, and those not listed yet are inserted.
     */
    private void seedApps() {
        NotificationManagerViewModel seeder = new ViewModelProvider(this).get(NotificationManagerViewModel.class);
        // The observer removes itself on the first list it gets, so later filter results neither
        // refill listedPackages nor call init again.
        seeder.getFilteredApps().observe(this, new Observer<List<AppItem>>() {
            @Override
            public void onChanged(List<AppItem> apps) {
                seeder.getFilteredApps().removeObserver(this);
                for (AppItem app : apps) {
                    listedPackages.add(app.getPackageName());
                }
                // init runs only after listedPackages holds every stored package, so the queued
                // apps checked below are compared against the full set.
                seeder.init();
            }
        });
        seeder.getAppsQueued().observe(this, queued -> {
            if (queued) {
                // Removes already listed apps in place through the iterator. For example, with a
                // and b listed and a and c queued, only c is left to insert, so the queued list
                // must be mutable.
                for (Iterator<AppItem> it = seeder.getQueuedApps().iterator(); it.hasNext(); ) {
                    if (listedPackages.contains(it.next().getPackageName())) {
                        it.remove();
                    }
                }
                seeder.insertQueuedApps();
            }
        });
        // Setting the filter last means both observers are attached before any result for it
        // arrives.
        seeder.setFilterApp("");
    }

    public boolean getSkipRedirect() {
        return skipRedirect;
    }

    public void setSkipRedirect(boolean skipRedirect) {
        this.skipRedirect = skipRedirect;
    }

    public String getDetailAppName() {
        return detailAppName;
    }

    public void setDetailAppName(String detailAppName) {
        this.detailAppName = detailAppName;
    }

    public String getDetailPackage() {
        return detailPackage;
    }

    public void setDetailPackage(String detailPackage) {
        this.detailPackage = detailPackage;
    }

    public void setDetailPreview(String detailPreview) {
        this.detailPreview = detailPreview;
    }

    public boolean isDetailAllChecked() {
        return detailAllChecked;
    }

    public void setDetailAllChecked(boolean detailAllChecked) {
        this.detailAllChecked = detailAllChecked;
    }

    public Integer getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(Integer lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * Shows the notification at index of the serialized list in a dialog.
     */
    public void showDetailDialog(int index, String notifListJson) {
        // The tag names the dialog in the fragment manager, and each call adds a new dialog.
        NotificationDetailDialog.Companion.newInstance(index, notifListJson).show(getSupportFragmentManager(), "notification_detail");
    }

    /**
     * Back returns to the activity that opened the feature, replacing the whole task, as the
     * onboarding screens do. With no home class known, the default back behaviour is used. From the
     * detail list, back returns to the list.
     */
    @Override
    public void onBackPressed() {
        // With skipRedirect set, no home activity is started and the default handling runs.
        if (skipRedirect) {
            super.onBackPressed();
            return;
        }
        String className = FeatureRegistry.getHomeActivityClassName();
        if (className != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), className);
                // NEW_TASK with CLEAR_TASK drops every activity of the current task, this one
                // included, and starts the home activity as the new root.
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
        // Returning true marks the up click as handled.
        onBackPressed();
        return true;
    }
}
