/*
 * Drives the navigation drawer's contents and its toolbar toggle. onViewCreated creates a feedback
 * email sender from the support address string and attaches click handlers to four items: device
 * info, rating dialog, feedback email and privacy policy. A host calls setupDrawer separately with
 * its DrawerLayout and Toolbar, linking them through an ActionBarDrawerToggle. View lookups use a
 * per-fragment id-to-view cache that onDestroyView clears.
 */
package com.security.scanner.activities.new_design.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.DeviceInfoActivity;
import com.security.scanner.misc.AppRater;
import com.security.scanner.misc.FeedbackEmailSender;

import java.util.HashMap;

import app.feature.tools.notifications.ViewIds;
import lib.core.base.home.feature.data.EventTracker;

public final class NavigationDrawerFragment extends Fragment {
    /**
     * Set only by setupDrawer; null until the host calls it.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private final String logTag = "SScanner-NavDrawer";
    /**
     * Created in onViewCreated before setupDrawerItems runs, so the email item's listener always
     * finds it set.
     */
    private FeedbackEmailSender feedbackSender;

    private HashMap viewCache;

    /**
     * Needs the inflated view, since lookups return null before it exists.
     */
    private void setupDrawerItems() {
        // Each item is found through the cache by a ViewIds constant, and its listener only
        // delegates to the matching action.
        findCachedViewById(ViewIds.deviceInfoItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        openDeviceInfo();
                    }
                });
        findCachedViewById(ViewIds.appRaterItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Log.d(logTag, "Open App Rater");
                        // Uses the fragment's current context; false is passed as the dialog's
                        // second argument.
                        AppRater.showRatingDialog(getContext(), false);
                    }
                });
        findCachedViewById(ViewIds.emailItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Log.d(logTag, "Open Send Email");
                        feedbackSender.sendFeedback();
                    }
                });
        findCachedViewById(ViewIds.privacyItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        openPrivacyPolicy();
                    }
                });
    }

    private final void openDeviceInfo() {
        Log.d(logTag, "Open Device Info");
        Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
        // "Settings" becomes the ad source that the device info screen reads.
        EventTracker.AdConfig.setOpenSource("Settings");
        startActivity(intent);
    }

    private final void openPrivacyPolicy() {
        Log.d(logTag, "Open Privacy");
        // The URL comes from the attached context's string resources; without a context it is
        // null.
        String url = getContext() != null ? getContext().getString(R.string.privacy_policy_url)
                : null;
        // Any app handling the URL can open it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // If no installed app handles ACTION_VIEW for the URL, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        startActivity(i);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer_2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupDrawerItems, which installs the listener that uses this sender.
        feedbackSender = new FeedbackEmailSender(getContext(),
                getContext() != null ? getContext().getString(R.string.rate_support_email)
                        : null);
        setupDrawerItems();
    }

    /**
     * Independent of the fragment's view lifecycle; setDrawerListener makes the new toggle the
     * drawer's listener in place of any earlier one.
     */
    public final void setupDrawer(@NonNull DrawerLayout drawerLayout,
            @NonNull Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.material_drawer_open, R.string.material_drawer_close) {
            // Both overrides only call super, so the toggle's icon animation is left unchanged.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        this.drawerLayout.setDrawerListener(drawerToggle);
        // Posting defers syncState to a later turn of the message loop, so the toggle icon matches
        // the drawer's open or closed state after layout has run.
        this.drawerLayout.post(new Runnable() {
            @Override
            public final void run() {
                drawerToggle.syncState();
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * The first lookup of an id searches the root view and stores the result; later lookups return
     * it. Before the view exists it returns null and stores nothing.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }
}
