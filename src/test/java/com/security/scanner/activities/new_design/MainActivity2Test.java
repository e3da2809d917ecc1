/*
 * Checks the two-tab home screen. Its home and settings tabs carry their icons, the first page is
 * the dashboard, and the settings page only appears once its tab is picked.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.security.scanner.AppTestSupport;
import com.security.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void homeAndSettingsTabsShowWithTheirIconsAndTheSecondShowsTheSettingsPage() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class,
                new Intent(AppTestSupport.app(), MainActivity2.class)).setup().get();
        AppTestSupport.run(100);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // Each icon is identified by the drawable resource it was created from.
        assertEquals(R.drawable.ic_baseline_home, shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_baseline_settings, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        assertTrue("the home page is the dashboard", activity.findViewById(R.id.progress_storage).isShown());
        // The settings page isn't built until its tab is selected, so its menu row doesn't exist
        // yet.
        assertNull(activity.findViewById(R.id.device_info_menu));

        tabs.getTabAt(1).select();
        // The 500 ms run lets the page switch finish before the row is looked up.
        AppTestSupport.run(500);
        assertTrue(activity.findViewById(R.id.device_info_menu).isShown());
    }
}
