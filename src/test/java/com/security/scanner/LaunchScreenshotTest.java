/*
 * Launches one activity of the app on a simulated device and records what it draws. start() builds
 * the activity and drains the main looper; shoot() renders the decor view to a PNG, writes a text
 * dump of the visible view tree through dump(), and uses hasSeveralColours to reject an empty
 * picture. Content providers are installed first so they exist before any activity code runs. An
 * optional tap can follow, and whatever screen it opened is recorded the same way.
 */
package com.security.scanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * "Runs" the app as a user would see it: installs the manifest's content providers (as the system does
 * at process start; Robolectric 4.18.1 does not), resolves the launcher activity from the manifest (or
 * -Dlaunch.activity=fully.qualified.Name), starts it, and writes target/screenshots/NAME.png plus a text
 * dump of the view tree (NAME.txt).
 * With -Dlaunch.click=VIEW_ID_NAME it then taps that view, runs the app for 5 s and writes the screen that opened.
 *   mvn -B test -Dtest=LaunchScreenshotTest [-Dlaunch.activity=...] [-Dlaunch.click=...] [-Dlaunch.qualifiers=w411dp-h891dp-xxhdpi]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenshotTest {

    @Test
    public void launcherActivityScreenshot() throws Exception {
        // Qualifiers are set before the application or any resource is read; the default gives a
        // 411×891 dp screen at xxhdpi, which is 1233×2673 pixels.
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w411dp-h891dp-xxhdpi"));
        Context context = RuntimeEnvironment.getApplication();
        installContentProviders(context);

        Intent launch;
        String requested = System.getProperty("launch.activity", "");
        if (requested.isEmpty()) {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
        } else {
            // The requested name must be a fully qualified class; start() loads it with
            // Class.forName, which fails for an unknown name.
            launch = new Intent().setComponent(new ComponentName(context.getPackageName(), requested));
        }
        Activity activity = start(launch);
        shoot(activity);

        String click = System.getProperty("launch.click", "");
        if (!click.isEmpty()) {         // tap a view, let the app run, and show the screen it opened
            // getIdentifier returns 0 for an unknown name, so findViewById finds nothing and the
            // assertion names the missing id.
            int id = context.getResources().getIdentifier(click, "id", context.getPackageName());
            View target = activity.findViewById(id);
            assertNotNull("no view #" + click, target);
            target.performClick();
            // 50 rounds of 100 ms advance the main looper's clock by 5 s.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // When the tap started no activity, the current one is shot again, and its files,
            // named after its class, are overwritten.
            shoot(next != null ? start(next) : activity);
        }
    }

    static Activity start(Intent launch) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Each of the 20 rounds drains the main looper and then sleeps 5 ms of real time, so other
        // threads can post work that the next round runs.
        for (int i = 0; i < 20; i++) {       // let posted work, coroutines and layout passes finish
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return activity;
    }

    static void shoot(Activity activity) throws Exception {
        Class<?> cls = activity.getClass();
        View root = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw; the assertion reports that case
        // plainly instead.
        assertTrue("not laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        try (PrintWriter w = new PrintWriter(new File(dir, cls.getSimpleName() + ".txt"), "UTF-8")) {
            dump(root, "", w);
        }
        // The blank check comes after both files are written, so a failing screen can still be
        // inspected on disk.
        assertTrue("blank screenshot", hasSeveralColours(bitmap));
        System.out.println("screenshot: " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** What ActivityThread does at process start: create every provider of the app's own manifest. */
    @SuppressWarnings("unchecked")
    static void installContentProviders(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        // providers is null when the manifest declares none.
        if (info.providers == null) return;
        for (ProviderInfo p : info.providers) {
            try {
                // A provider that cannot be loaded or created is logged and skipped, so it does
                // not stop the launch.
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name));
            } catch (Throwable t) {
                System.out.println("provider " + p.name + " not installed: " + t);
            }
        }
    }

    /**
     * Compares every 7th pixel on both axes with the top-left one; a 1233×2673 bitmap gives
     * 177×382 samples. A one-colour image returns false.
     */
    static boolean hasSeveralColours(Bitmap b) {
        int first = b.getPixel(0, 0);
        for (int y = 0; y < b.getHeight(); y += 7) {
            for (int x = 0; x < b.getWidth(); x += 7) {
                if (b.getPixel(x, y) != first) return true;
            }
        }
        return false;
    }

    static void dump(View v, String indent, PrintWriter w) {
        // Views that are invisible or gone are left out together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Ids whose top byte, the resource package, is zero do not come from resources and have no
        // entry name; 0x7f0a0001 >>> 24 is 0x7f, so that id is looked up.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {   // skip generated ids
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Left and top are relative to the parent, so each position reads as an offset inside the
        // enclosing line above.
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        w.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", w);
        }
    }
}
