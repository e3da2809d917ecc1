/*
 * Runs the Wi-Fi booster from its home tile. The test opens the start page, makes its window count
 * as visible so the Lottie animation can play, and presses scan now. It then checks that the
 * animation advances, the button hides and the progress text shows. After the delay, the final
 * screen is started with its texts and caller, and the booster finishes.
 */
package com.rc.features.wifibooster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.rc.features.common.finalscreen.FinalScreenActivity;
import com.security.scanner.AppTestSupport;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.misc.features.WifiBoosterFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import lib.features.modules.wifibooster.R;

@RunWith(RobolectricTestRunner.class)
public class WifiBoosterTest {

    @Test
    public void scanNowPlaysTheAnimationThenTheAdOpensTheFinalScreenAndTheBoosterCloses() {
        LottieTask.EXECUTOR = Runnable::run; // the animation loads on the test's thread
        // Opening the feature only records the start-page intent, which is then checked and built.
        WifiBoosterFeature.instance.open(AppTestSupport.app(), "HomeTile", MainActivity3.class.getName(), null);
        Intent opened = AppTestSupport.nextStarted();
        assertEquals(WifiBoosterStartPageActivity.class.getName(), opened.getComponent().getClassName());
        WifiBoosterStartPageActivity activity = Robolectric.buildActivity(WifiBoosterStartPageActivity.class, opened).setup().get();
        // The window manager tells a shown window so; Robolectric does not, and Lottie plays only there.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The looper runs, so the visibility change and the animation's loading take effect before
        // the first progress check.
        AppTestSupport.run(100);

        LottieAnimationView animation = activity.findViewById(R.id.animation_view);
        // Progress is still zero before scan now is pressed, so a progress above zero afterwards
        // comes from the click.
        assertEquals(0f, animation.getProgress(), 0f);
        activity.findViewById(R.id.btn_scan_now).performClick();
        AppTestSupport.run(100);
        assertTrue("the animation has played", animation.getProgress() > 0f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_scan_now).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_deleting_files).getVisibility());
        // Nothing is started right after the click; the next screen waits for a delay.
        assertNull("the ad comes after the delay", AppTestSupport.nextStarted());
        assertFalse(activity.isFinishing());

        // 3600 ms of looper time passes the delay, after which the final screen is started and the
        // booster finishes.
        AppTestSupport.run(3600);
        Intent finalScreen = AppTestSupport.nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), finalScreen.getComponent().getClassName());
        assertEquals("Wi-Fi boosted", finalScreen.getStringExtra("complete_text"));
        assertEquals(activity.getString(R.string.wifi_booster_success_desc), finalScreen.getStringExtra("description_text"));
        // The final screen is told which main activity the feature was opened from, as passed to
        // open.
        assertEquals(MainActivity3.class.getName(), finalScreen.getStringExtra("caller_main_activity"));
        assertTrue(activity.isFinishing());
    }
}
