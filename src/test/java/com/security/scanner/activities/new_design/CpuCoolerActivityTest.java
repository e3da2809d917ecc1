/*
 * Checks the CPU cooler screen's hot and normal states. open() starts the screen the way the app
 * does, through the registered feature, and keeps the controller so the previous screen is torn
 * down first and the last one after each test. The hot state needs twelve hours since the last
 * stored cool-down and a battery reading of at least 30.0°C. Cooling down stores a new time, so
 * the screen opens normal afterwards.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.misc.features.CpuCoolerFeature;
import com.security.scanner.model.AppItem;
import com.security.scanner.power.AppAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {

    private ActivityController<CpuCoolerActivity> controller;

    /** Opened the way the home icon and the feature list open it: through the registered feature. */
    private CpuCoolerActivity open() {
        // Closing first keeps a single live activity when a test reopens the screen.
        close();
        CpuCoolerFeature.instance.open(AppTestSupport.app(), "HomeIcon", MainActivity3.class.getName(), null);
        // The activity is built from the intent the feature actually started, so it gets the same
        // extras as a real open.
        controller = Robolectric.buildActivity(CpuCoolerActivity.class, AppTestSupport.nextStarted()).setup();
        AppTestSupport.run(100);
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static String text(CpuCoolerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hot(CpuCoolerActivity activity) {
        return activity.findViewById(R.id.cooldown_button).getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the last cool-down as now minus the given hours; commit writes it before the next
     * open() reads it.
     */
    private static void lastCoolDown(long hoursAgo) {
        AppTestSupport.app().getSharedPreferences(ScanPreferences.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(ScanPreferences.LAST_COOL_DOWN_USE, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo))
                .commit();
    }

    @Test
    public void hotPhoneListsUserAppsAndCoolingDownHoldsTheNormalState() throws Exception {
        // Seven user apps plus one system app are installed; the list caps at six and must leave
        // the system app out.
        AppTestSupport.installApp("com.aaa.system", "System", "1", 0L, 0L, true);
        for (int i = 1; i <= 7; i++) {
            AppTestSupport.installApp("com.example.app" + i, "App " + i, "1", i, i * 1_000_000L, false);
        }
        // The second figure is in tenths of a degree, so 342 shows as 34.2°C. With no cool-down
        // recorded, the phone counts as hot.
        AppTestSupport.battery(80, 342);

        CpuCoolerActivity activity = open();
        assertEquals("34.2\u00b0C", text(activity, R.id.batterytemp));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cooldown_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view).getVisibility());
        AppAdapter apps = (AppAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals("six apps at most", 6, apps.getItemCount());
        for (AppItem app : apps.apps) {
            assertFalse("the system app (0 bytes, shown as 20MB) is left out", app.getName().equals("20MB"));
        }

        // Cooling down runs its 2100 ms sequence and starts the cooler screen again. It also
        // switches this screen to the normal state, showing 25.3°C.
        activity.findViewById(R.id.cooldown_button).performClick();
        AppTestSupport.run(2100);
        assertEquals(CpuCoolerActivity.class.getName(), AppTestSupport.nextStartedClass());
        assertFalse(hot(activity));
        assertEquals("25.3\u00b0C", text(activity, R.id.batterytemp));
        assertEquals(activity.getString(R.string.cpu_temperature_is_good), text(activity, R.id.cooldown_status));

        // The cool-down just stored is less than twelve hours old, so a fresh open stays normal
        // even though the battery still reads 34.2°C.
        assertFalse("cooled down: the phone is still hot, yet the screen opens normal", hot(open()));
    }

    @Test
    public void hotStateNeedsTwelveHoursSinceTheLastCoolDownAndThirtyDegrees() {
        // Exactly twelve hours and 30.0°C together are enough for the hot state. Each limit is
        // then moved just under: eleven hours at 34.2°C, and twelve hours at 29.9°C, and neither
        // is hot.
        lastCoolDown(12);
        AppTestSupport.battery(50, 300);
        CpuCoolerActivity activity = open();
        assertEquals("30.0\u00b0C", text(activity, R.id.batterytemp));
        assertTrue(hot(activity));
        activity.findViewById(R.id.cooldown_button).performClick();
        // This cool-down is overwritten by the next lastCoolDown call, so the checks that follow
        // depend only on the stored hours.
        AppTestSupport.run(2100);

        lastCoolDown(11);
        AppTestSupport.battery(50, 342);
        assertFalse(hot(open()));

        lastCoolDown(12);
        AppTestSupport.battery(50, 299);
        assertFalse(hot(open()));
    }
}
