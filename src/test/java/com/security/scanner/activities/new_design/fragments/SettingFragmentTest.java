/*
 * Hosts SettingFragment and taps each settings row in turn, checking the intent or dialog that row
 * produces. The private tap() helper runs the looper after every click, so the started intent is
 * queued before AppTestSupport.nextStarted() reads it.
 */
package com.security.scanner.activities.new_design.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.security.scanner.AppTestSupport;
import com.security.scanner.FragmentHost;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.DeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void rowsOpenDeviceInfoFeedbackMailPrivacyPolicyAndTheRatingDialog() {
        SettingFragment fragment = FragmentHost.host(new SettingFragment());

        tap(fragment, R.id.device_info_menu);
        assertEquals(DeviceInfoActivity.class.getName(), AppTestSupport.nextStartedClass());

        tap(fragment, R.id.contact_us_menu);
        // The contact row starts an outer intent that carries the mail intent in EXTRA_INTENT, as
        // a chooser does, so the test unwraps it before checking action and data.
        Intent mail = AppTestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto address comes from the rate_support_email string resource, so changing that
        // resource changes the expected URI too.
        assertEquals(Uri.parse("mailto:" + fragment.getString(R.string.rate_support_email)), mail.getData());

        tap(fragment, R.id.privacy_policy_menu);
        Intent privacy = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(fragment.getString(R.string.privacy_policy_url)), privacy.getData());

        tap(fragment, R.id.rate_app_menu);
        // The rating row starts no activity; it only has to leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void tap(SettingFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        AppTestSupport.run(0);
    }
}
