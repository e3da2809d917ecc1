/*
 * Drives HomeFragment under Robolectric. start() seeds fake storage figures and one installed
 * messenger package, then hosts the fragment. The tests then read its views and tap its buttons.
 * Permissions are granted on the shadow application before start(), because what a button does
 * depends on which of the STORAGE and MEDIA groups are held. Every tap goes through tap(), so work
 * posted by the click has run before AppTestSupport.nextStartedClass() reads which activity was
 * started.
 */
package com.security.scanner.activities.new_design.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.FragmentHost;
import com.security.scanner.R;
import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.problems.AvApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Order matters: the second test compares this array with assertArrayEquals against the
     * permissions the fragment requested, so the fragment must ask for these two in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
    /**
     * Compared as plain strings with the class names started by the media cleaner and WhatsApp
     * buttons.
     */
    private static final String FILE_CLEANER = "com.rc.features.cyrirex.socialmediacleaner.filecleaner.ui.MediaFileActivity";
    private static final String WHATSAPP_CLEANER = "com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui.WhatsAppActivity";

    private static HomeFragment start() {
        // The first test expects 250 × 4096 bytes free, 1000 × 4096 bytes total and 75% used, that
        // is (1000 − 250) / 1000. So the first two figures are read as counts of 4096-byte blocks.
        AppTestSupport.storage(1000, 250, 200);
        // Only com.whatsapp is installed, which is why the WhatsApp row shows and the Telegram row
        // is gone.
        AvApps.install("com.whatsapp", new String[0]);
        return FragmentHost.host(new HomeFragment());
    }

    private static View view(HomeFragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static void tap(HomeFragment fragment, int id) {
        view(fragment, id).performClick();
        // Running the looper after each click lets any start posted by the click reach the queue
        // that nextStartedClass() reads.
        AppTestSupport.run(0);
    }

    @Test
    public void showsStorageHidesMissingMessengersAndTheButtonsOpenAntivirusAndTheCleaners() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        HomeFragment fragment = start();

        assertEquals("75%", ((TextView) view(fragment, R.id.tv_used_storage)).getText().toString());
        assertEquals(DialogHelper.formatSize(250 * 4096L), ((TextView) view(fragment, R.id.tv_free_storage)).getText().toString());
        assertEquals(DialogHelper.formatSize(1000 * 4096L), ((TextView) view(fragment, R.id.tv_total_storage)).getText().toString());
        assertEquals(View.VISIBLE, view(fragment, R.id.layout_whatsapp).getVisibility());
        assertEquals(View.GONE, view(fragment, R.id.layout_telegram).getVisibility());
        // The social media heading stays visible because at least one messenger row is shown.
        assertEquals(View.VISIBLE, view(fragment, R.id.tv_social_media_cleaners).getVisibility());

        tap(fragment, R.id.btn_circle_clean_junk);
        assertEquals(AntivirusActivity.class.getName(), AppTestSupport.nextStartedClass());
        tap(fragment, R.id.btn_media_cleaner);
        assertEquals(FILE_CLEANER, AppTestSupport.nextStartedClass());
        tap(fragment, R.id.btn_whatsapp);
        assertEquals(WHATSAPP_CLEANER, AppTestSupport.nextStartedClass());
    }

    @Test
    public void withoutStorageTheButtonAsksForItAndTheGrantOpensTheCleaner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        HomeFragment fragment = start();

        // Only MEDIA is held here, so this tap must request STORAGE instead of opening the
        // cleaner.
        tap(fragment, R.id.btn_media_cleaner);
        ShadowActivity activity = shadowOf(fragment.requireActivity());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull("asked, not opened", AppTestSupport.nextStartedClass());

        // The grant is set on the shadow first, so any permission check the fragment makes after
        // the result agrees with the granted result codes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result goes through the activity with the request code it was given, so it reaches
        // the fragment that asked. run(0) then lets the cleaner start.
        fragment.requireActivity().onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppTestSupport.run(0);
        assertEquals(FILE_CLEANER, AppTestSupport.nextStartedClass());
    }
}
