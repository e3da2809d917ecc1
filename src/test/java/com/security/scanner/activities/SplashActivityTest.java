/*
 * Drives the splash screen through its three start paths under Robolectric. On a first run it must
 * show the consent group and wait for agreement. On a later run the stored consent skips straight
 * to the splash group. On a restore from saved state the interstitial was already requested. Each
 * path must end with home started once the pending work has run.
 */
package com.security.scanner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.ScanPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunAsksConsentThenAnimatesAndOpensHomeAfterTheInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With empty preferences the consent group is up and the splash group hidden, so nothing
        // animates until the user agrees.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.groupSplash).getVisibility());

        splash.findViewById(R.id.btnAgree).performClick();

        // One click both stores the consent and swaps the consent group for the animation.
        assertFalse(new ScanPreferences(splash).hasNoConsent());
        assertEquals(View.GONE, splash.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_animation).getVisibility());
        assertNull("home opens only after the animation and the ad", AppTestSupport.nextStarted());

        // Running 2000 ms of scheduled work lets the animation and the interstitial step finish;
        // by then the splash must have started home and be finishing itself.
        AppTestSupport.run(2000);

        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunSkipsTheConsent() {
        // Consent is granted before the activity is built, because the splash reads it while
        // setting up.
        new ScanPreferences(AppTestSupport.app()).grantConsent();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(View.GONE, splash.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.groupSplash).getVisibility());
        AppTestSupport.run(2000);
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
    }

    @Test
    public void aSplashRecreatedAfterItAskedForTheInterstitialStillOpensHome() {
        new ScanPreferences(AppTestSupport.app()).grantConsent();
        Bundle saved = new Bundle();
        saved.putString("initStep", "MainScreenLoad"); // what the splash saves once it asked for the ad

        // Restoring from this bundle resumes at the step after the ad request, and home must still
        // open rather than the splash stalling.
        Robolectric.buildActivity(SplashActivity.class).setup(saved);

        AppTestSupport.run(2000);
        assertEquals(MainActivity3.class.getName(), AppTestSupport.nextStartedClass());
    }
}
