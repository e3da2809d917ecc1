/*
 * Checks the main home screen. The float button switches between dashboard and feature list, and
 * the toolbar opens the drawer. The dashboard shows rings and flags, its icons and tiles start
 * feature screens, and the drawer rows open their targets. start() builds the activity and runs
 * pending work. tap() clicks and runs 100 ms so navigations and started intents are in place, and
 * destination() reads where the nav host currently is.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.simple_junk.JunkSimpleCleanerActivity;
import com.rc.features.notificationmanager.ui.NotificationManagerOnBoardingActivity;
import com.security.scanner.misc.ScanPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private MainActivity3 start() {
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        AppTestSupport.run(100);
        return activity;
    }

    /**
     * The float button's switching is only visible here, through the nav host fragment's current
     * destination.
     */
    private static int destination(MainActivity3 activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_main_3_security_scanner);
        return host.getNavController().getCurrentDestination().getId();
    }

    /**
     * Runs 100 ms after each click so navigation and started screens have settled before the next
     * step.
     */
    private static void tap(MainActivity3 activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.run(100);
    }

    @Test
    public void floatingButtonSwitchesBetweenDashboardAndListAndTheToolbarOpensTheDrawer() {
        MainActivity3 activity = start();
        assertEquals(R.id.HomeFragment2, destination(activity));

        tap(activity, R.id.float_menu_button);
        assertEquals(R.id.HomeFragment2List, destination(activity));
        tap(activity, R.id.float_menu_button);
        assertEquals(R.id.HomeFragment2, destination(activity));

        DrawerLayout drawer = activity.findViewById(R.id.root_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        View navigationButton = null;
        // Toolbar doesn't expose its navigation button, so the button is found as the child whose
        // content description matches the toolbar's navigation description.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null
                    && toolbar.getChildAt(i).getContentDescription().equals(toolbar.getNavigationContentDescription())) {
                navigationButton = toolbar.getChildAt(i);
            }
        }
        assertNotNull("the drawer toggle puts a button on the toolbar", navigationButton);
        List<Integer> states = new ArrayList<>();
        // The states are recorded because the open animation may not finish within the run; either
        // the settling state or a visible drawer counts as opening.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        navigationButton.performClick();
        AppTestSupport.run(500);
        assertTrue("the drawer slides open: " + states, states.contains(DrawerLayout.STATE_SETTLING)
                || drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void dashboardRingsShowTheUsedShareAndTheLastScan() {
        AppTestSupport.storage(1000, 250, 200);                 // 75 % used
        // RAM used is 8 GB less the 2 GB available, so 6 of 8 GB, which the ring reports as 75%.
        AppTestSupport.ram(8_000_000_000L, 2_000_000_000L);     // 75 % used
        // A scan three days back puts "3" in the status line and raises the antivirus flag.
        new ScanPreferences(AppTestSupport.app()).setLastScan(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));

        MainActivity3 activity = start();

        assertEquals("75%", activity.findViewById(R.id.progress_storage).getContentDescription());
        assertEquals("75%", activity.findViewById(R.id.progress_ram).getContentDescription());
        assertEquals(activity.getString(R.string.status_last_scan, "3"),
                ((TextView) activity.findViewById(R.id.text_description_latest_scan)).getText().toString());
        assertEquals("a scan is due after a day", View.VISIBLE, activity.findViewById(R.id.iv_flag_antivirus).getVisibility());
        // No cool-down is recorded, so the CPU cooler flag is up too.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_flag_cpu_cooler).getVisibility());
    }

    @Test
    public void dashboardIconsOpenTheirScreens() {
        MainActivity3 activity = start();
        // Fresh preferences hold no last scan, so the status line asks for a first analysis.
        assertEquals(activity.getString(R.string.run_first_analysis_to_check_threats),
                ((TextView) activity.findViewById(R.id.text_description_latest_scan)).getText().toString());
        assertEquals("never scanned: flag shown", View.VISIBLE, activity.findViewById(R.id.iv_flag_antivirus).getVisibility());
        new ScanPreferences(activity).setLastScan(System.currentTimeMillis());
        // The dashboard fragment re-reads the last scan in onResume, so calling it directly
        // refreshes the flag without restarting the activity.
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_main_3_security_scanner)
                .getChildFragmentManager().getFragments().get(0).onResume();
        assertEquals("scanned today: no flag", View.GONE, activity.findViewById(R.id.iv_flag_antivirus).getVisibility());

        // Each dashboard icon must start its own screen. The run inside tap() lets each start
        // land, and nextStartedClass() consumes it before the next icon.
        tap(activity, R.id.btn_antivirus);
        assertEquals(AntivirusActivity.class.getName(), AppTestSupport.nextStartedClass());
        tap(activity, R.id.btn_app_manager);
        assertEquals(AppManagerActivity.class.getName(), AppTestSupport.nextStartedClass());
        tap(activity, R.id.btn_cpu_cooler);
        assertEquals(CpuCoolerActivity.class.getName(), AppTestSupport.nextStartedClass());
        tap(activity, R.id.btn_notification);
        assertEquals(NotificationManagerOnBoardingActivity.class.getName(), AppTestSupport.nextStartedClass());
        tap(activity, R.id.btn_junk_cleaner);
        assertEquals(JunkSimpleCleanerActivity.class.getName(), AppTestSupport.nextStartedClass());

        // The tiles below the icons come from the registered features.
        RecyclerView tiles = activity.findViewById(R.id.feature_list);
        assertTrue("the tiles list the registered features", tiles.getAdapter().getItemCount() > 0);
    }

    @Test
    public void featureListGroupsTheFeaturesAndATapOpensOne() {
        MainActivity3 activity = start();
        // The feature list is the float button's other destination.
        tap(activity, R.id.float_menu_button);

        ExpandableListView list = activity.findViewById(R.id.featureList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // The group objects are the headers' string resource ids, resolved to text here for
            // the comparison.
            groups.add(activity.getString((Integer) adapter.getGroup(g)));
        }
        assertEquals(activity.getString(R.string.popular_header_feature), groups.get(0));
        assertEquals(activity.getString(R.string.cleaners_header_feature), groups.get(1));
        assertEquals(activity.getString(R.string.boosters_header_feature), groups.get(2));

        // The child row is built straight from the adapter with no recycled view. The first child
        // of the first group is antivirus, and its own click handler opens that screen.
        View antivirusRow = adapter.getChildView(0, 0, false, null, new FrameLayout(activity));
        assertEquals(activity.getString(R.string.antivirus),
                ((TextView) antivirusRow.findViewById(R.id.tv_child_name)).getText().toString());
        antivirusRow.performClick();
        assertEquals(AntivirusActivity.class.getName(), AppTestSupport.nextStartedClass());
    }

    @Test
    public void drawerRowsOpenDeviceInfoRatingFeedbackAndPrivacy() {
        MainActivity3 activity = start();

        tap(activity, R.id.deviceInfoItem);
        assertEquals(DeviceInfoActivity.class.getName(), AppTestSupport.nextStartedClass());

        // The rater row opens a dialog, not a screen.
        tap(activity, R.id.appRaterItem);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(activity, R.id.emailItem);
        // Feedback goes through a chooser that wraps a SENDTO mailto intent to the support
        // address.
        Intent chooser = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + activity.getString(R.string.rate_support_email)), mail.getData());

        tap(activity, R.id.privacyItem);
        Intent privacy = AppTestSupport.nextStarted();
        // Privacy opens the policy address with a plain view intent.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), privacy.getData());
    }
}
