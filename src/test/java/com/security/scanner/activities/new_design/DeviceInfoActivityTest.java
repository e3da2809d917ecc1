/*
 * Checks that the device info screen shows RAM and storage as used of total, plus the brand,
 * model, Android release and screen resolution of the running platform.
 */
package com.security.scanner.activities.new_design;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.R;
import com.security.scanner.notification.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsedOfTotalAndTheDevice() {
        // RAM used is total minus available: 4 GB less 1 GB gives 3 GB used of 4 GB.
        AppTestSupport.ram(4_000_000_000L, 1_000_000_000L);
        AppTestSupport.storage(1000, 600, 500);

        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();

        assertEquals(activity.getString(R.string.used_content,
                DialogHelper.formatSize(3_000_000_000L), DialogHelper.formatSize(4_000_000_000L)), text(activity, R.id.tv_ram));
        // Storage is counted in 4096-byte blocks. The used figure is the 1000 total less the third
        // count, 500, not less the second, 600.
        assertEquals(activity.getString(R.string.used_content,
                DialogHelper.formatSize(500 * 4096L), DialogHelper.formatSize(1000 * 4096L)), text(activity, R.id.tv_storage));
        assertEquals(Build.BRAND, text(activity, R.id.tv_brand));
        assertEquals(Build.MODEL, text(activity, R.id.tv_model));
        assertEquals(Build.VERSION.RELEASE, text(activity, R.id.tv_android_version));
        // The resolution reads width x height in pixels, taken from the display metrics.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels + "x"
                + activity.getResources().getDisplayMetrics().heightPixels, text(activity, R.id.tv_resolution));
    }
}
