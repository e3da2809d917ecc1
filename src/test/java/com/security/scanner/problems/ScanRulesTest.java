/*
 * Tests the scan rules through MonitorShieldService. A user app gets a problem for risky
 * permissions or ad activities, a system app gets none, and debugging gives a UsbProblem. Problems
 * passed to trustProblem stay out of later scans. The stored report is reloaded by a newly created
 * service until a reported app is removed. report and permissions turn the service's report into
 * keys and sets that can be compared directly.
 */
package com.security.scanner.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.security.scanner.AppTestSupport;
import com.security.scanner.contract.Problem;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.Identifier;
import com.security.scanner.model2.NamedItem;
import com.security.scanner.model2.PermissionEntry;
import com.security.scanner.model2.ProblemUtils;
import com.security.scanner.model2.UsbProblem;
import com.security.scanner.problems.services.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Which apps and settings give which problems, what the whitelist keeps out, what is stored. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    /** The report by package; system problems under their class name. */
    private static Map<String, Problem> report(MonitorShieldService shield) {
        // Keyed by package, or by the problem's simple class name when there is no package, such
        // as "UsbProblem". Two problems with the same key would leave only the last one.
        Map<String, Problem> byKey = new HashMap<>();
        for (Problem p : shield.getReport().getItems()) {
            byKey.put(p.getPackageName() != null ? p.getPackageName() : p.getClass().getSimpleName(), p);
        }
        return byKey;
    }

    private static Set<String> permissions(Problem problem) {
        Set<String> names = new HashSet<>();
        // Only valid for app problems, since the cast fails on a system problem.
        for (PermissionEntry e : ((AppProblem) problem).getPermissions()) {
            names.add(e.getPermission());
        }
        return names;
    }

    /**
     * A newly created service instance, used to show what create() loads from storage without a
     * scan.
     */
    private static MonitorShieldService restart() {
        return Robolectric.buildService(MonitorShieldService.class).create().get();
    }

    @Test
    public void riskyPermissionsAdActivitiesAndUsbDebuggingGiveProblemsSystemAppsNone() {
        // INTERNET is requested too but is expected to raise nothing. Only SMS and AUDIO should be
        // listed.
        AvApps.install("com.example.reader", new String[]{AvApps.SMS, AvApps.AUDIO, "android.permission.INTERNET"});
        // Marks the app as installed from Google Play, which isFromKnownSource must report as
        // true.
        AppTestSupport.app().getPackageManager().setInstallerPackageName("com.example.reader", "com.android.vending");
        // Only the ad activity should be recorded. The app's own Main activity matches no rule.
        AvApps.install("com.example.game", null, "com.example.game.Main", AvApps.AD_ACTIVITY);
        AvApps.install("com.example.system", new String[]{AvApps.SMS});
        // The system flag is set on the stored PackageInfo after install. The SMS request of a
        // system app must then give no problem.
        shadowOf(AppTestSupport.app().getPackageManager()).getInternalMutablePackageInfo("com.example.system")
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        AvApps.usbDebugging(true);
        MonitorShieldService shield = AvApps.shield();

        shield.scanAll();
        Map<String, Problem> report = report(shield);
        assertEquals(new HashSet<>(Arrays.asList("com.example.reader", "com.example.game", "UsbProblem")), report.keySet());
        assertEquals(new HashSet<>(Arrays.asList(AvApps.SMS, AvApps.AUDIO)), permissions(report.get("com.example.reader")));
        assertTrue("installed from Play", ((AppProblem) report.get("com.example.reader")).isFromKnownSource());
        AppProblem game = (AppProblem) report.get("com.example.game");
        assertEquals(Collections.singletonList(new Identifier(AvApps.AD_ACTIVITY)), new ArrayList<>(game.getAdIdentifiers()));
        assertFalse("no installer", game.isFromKnownSource());
    }

    @Test
    public void trustedProblemsStayOutOfLaterScansAndTheStoredReportOutlivesARestartUntilTheAppGoes() {
        AvApps.install("com.example.reader", new String[]{AvApps.SMS});
        AvApps.install("com.example.game", null, AvApps.AD_ACTIVITY);
        AvApps.usbDebugging(true);
        MonitorShieldService shield = AvApps.shield();
        shield.scanAll();
        shield.trustProblem(report(shield).get("com.example.reader"));
        // A new UsbProblem instance is enough to whitelist the USB problem, so the match cannot
        // rest on object identity.
        shield.trustProblem(new UsbProblem());

        // Only the game remains after the restart. The whitelisted reader and USB problems are not
        // reloaded.
        shield = restart();
        AppProblem stored = (AppProblem) report(shield).get("com.example.game");
        assertEquals(Collections.singleton("com.example.game"), report(shield).keySet());
        assertEquals(AvApps.AD_ACTIVITY, stored.getAdIdentifiers().iterator().next().getValue());
        // Debugging is still on and the reader still requests SMS, yet the scan keeps both out.
        shield.scanAll();
        assertEquals("the whitelist is kept", Collections.singleton("com.example.game"), report(shield).keySet());

        // Once the game is removed, a new service loads no problem for it.
        shadowOf(AppTestSupport.app().getPackageManager()).removePackage("com.example.game");
        assertEquals(0, restart().getReport().getCount());
    }

    @Test
    public void eachActivityMatchingARuleIsRecordedByItsName() {
        // A PackageInfo built directly and never installed, so addActivityProblems is tested on
        // its own.
        PackageInfo game = new PackageInfo();
        game.activities = new ActivityInfo[]{new ActivityInfo(), new ActivityInfo()};
        game.activities[0].packageName = game.activities[1].packageName = "com.example.game";
        game.activities[0].name = "com.example.ads.Banner";
        game.activities[1].name = "com.example.ads.Video";
        // The single wildcard rule "com.example.ads.*" matches both activities. Each is recorded
        // under its own name, in the order of the activities array.
        AppProblem problem = ProblemUtils.addActivityProblems(game, new AppProblem("com.example.game"),
                Collections.singleton(new NamedItem("com.example.ads.*")), new ArrayList<>());
        assertEquals(Arrays.asList(new Identifier("com.example.ads.Banner"), new Identifier("com.example.ads.Video")),
                new ArrayList<>(problem.getAdIdentifiers()));
    }
}
