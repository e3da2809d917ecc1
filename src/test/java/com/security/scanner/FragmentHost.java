/*
 * Puts a fragment into a blank, fully set-up AppCompatActivity so it can be tested outside the
 * app's own screens, and makes a test window report itself visible so that animations gated on
 * visibility start.
 */
package com.security.scanner;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A plain activity that hosts one fragment, for the fragments that no screen of the app hosts. */
public final class FragmentHost {
    private FragmentHost() {
    }

    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously into the content frame, so its view exists
        // before the clock is advanced and the fragment is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppTestSupport.run(100);
        return fragment;
    }

    /**
     * The window manager tells a shown window so; Robolectric does not, and animations that run
     * only in a visible window (Lottie) never start. Endless animations then keep the looper busy.
     */
    public static void showWindow(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        AppTestSupport.run(0);
    }
}
