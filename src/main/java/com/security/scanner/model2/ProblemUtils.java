/*
 * Static helpers that build and update a set of problems from installed-package data. Activity
 * scans match each package's activity names against prefix rules, and permission scans check the
 * package's permissions against a list. Both reuse the AppProblem already in the set for that
 * package or create one. Other helpers look up problems by package, refresh installed flags
 * through DialogHelper, and add device-setting problems unless the user whitelisted their class.
 * The collect and update methods change the passed set and return it.
 */
package com.security.scanner.model2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.security.scanner.contract.Problem;
import com.security.scanner.notification.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProblemUtils {

    /**
     * Refills the caller's buffer with the package's activities whose class name starts with the
     * rule, and returns that same list, so its contents are replaced on each call.
     */
    public static List<ActivityInfo> filterActivities(PackageInfo packageInfo, String intentComponent, List<ActivityInfo> buffer) {

        buffer.clear();

        if (packageInfo.activities != null) {

            // A trailing '*' drops the last two characters, so "com.app.ui.*" becomes the prefix
            // "com.app.ui"; without a star the rule itself is the prefix.
            if (intentComponent.charAt(intentComponent.length() - 1) == '*') {
                intentComponent = intentComponent.substring(0, intentComponent.length() - 2);
            }

            for (ActivityInfo activityInfo : packageInfo.activities) {

                if (activityInfo.name.startsWith(intentComponent)) {
                    buffer.add(activityInfo);
                }
            }
        }

        return buffer;
    }

    /**
     * Linear scan that returns the first AppProblem for the package, or null; problems of other
     * types are skipped before the cast.
     */
    public static AppProblem findAppProblem(Set<Problem> problems, String packageName) {
        for (Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.AppProblem) {

                AppProblem appProblem = (AppProblem)problem;
                if (appProblem.getPackageName().equals(packageName)) {
                    return appProblem;
                }
            }
        }

        return null;
    }

    /**
     * Check if a specific package created a problem
     *
     * @param packageName The package to look for
     * @param problems set of problems to scan for the package
     * @return True if the packageName is found
     */
    public static boolean containsPackage(String packageName, Set<Problem> problems) {
        // Calls equals on packageName, so problems whose getPackageName returns null simply don't
        // match.
        for(Problem problem : problems) {
            if (packageName.equals(problem.getPackageName())) return true;
        }
        return false;
    }

    /**
     * Returns true as soon as one rule matches under DialogHelper.matchesRule; an empty rule set
     * gives false.
     */
    public static boolean matchesAnyRule(String intentAction, Set<NamedItem> intentRules) {
        for(NamedItem actionRule : intentRules) {
            if (DialogHelper.matchesRule(intentAction, actionRule.getName()))
                return true;
        }
        return false;
    }

    /**
     * The buffer is shared across rules and is left holding the last rule's matches.
     */
    public static AppProblem addActivityProblems(PackageInfo packageInfo, AppProblem appProblem, Set<NamedItem> activityRules, List<ActivityInfo> buffer) {

        for(NamedItem actionRule : activityRules) {

            filterActivities(packageInfo, actionRule.getName(), buffer);

            if (buffer.size() > 0) {
                for (ActivityInfo activityInfo : buffer)
                    appProblem.addIdentifier(new Identifier(activityInfo.name));
            }
        }

        return appProblem;
    }

    /**
     * For each package and rule, a problem is looked up or created only when some activity
     * matches, so packages without matches never enter the set.
     */
    public static Set<Problem> collectActivityProblems(List<PackageInfo> packageInfos, Set<NamedItem> activityRules, Set<Problem> problems) {
        List<ActivityInfo> filteredActivities = new ArrayList<>();
        for(PackageInfo packageInfo : packageInfos) {
            for (NamedItem actionRule : activityRules) {

                filterActivities(packageInfo, actionRule.getName(), filteredActivities);
                if (filteredActivities.size() > 0) {
                    AppProblem appProblem = ProblemUtils.findAppProblem(problems, packageInfo.packageName);
                    if (appProblem == null) {
                        appProblem = new AppProblem(packageInfo.packageName);
                        problems.add(appProblem);
                    }

                    for(ActivityInfo activityInfo : filteredActivities) {
                        appProblem.addIdentifier(new Identifier(activityInfo.name));
                    }
                }
            }
        }

        return problems;
    }

    public static AppProblem addComponentRules(PackageInfo packageInfo, AppProblem appProblem, Set<PermissionEntry> permissions) {

        for (PermissionEntry permission : permissions) {

            if (DialogHelper.hasPermission(packageInfo, permission.getPermission())) {
                appProblem.addPermission(permission);
            }
        }

        return appProblem;
    }

    public static Set<Problem> collectComponentProblems(
            List<PackageInfo> installedApps,
            Set<PermissionEntry> dangerousPermissions,
            Set<Problem> problems
    ) {
        // A fresh AppProblem is added only if it ended with at least one permission; one already
        // found in the set stays there either way.
        for(PackageInfo packageInfo : installedApps) {
            AppProblem appProblem = ProblemUtils.findAppProblem(problems, packageInfo.packageName);
            if (appProblem == null) appProblem = new AppProblem(packageInfo.packageName);

            addComponentRules(packageInfo, appProblem, dangerousPermissions);

            if (appProblem.getPermissions().size() > 0) {
                problems.add(appProblem);
            }
        }

        return problems;
    }


    public static AppProblem refreshProblemStatus(Context context, AppProblem problem) {
        boolean installed = DialogHelper.isInstalled(context, problem.getPackageName());
        problem.setInstalled(installed);
        return problem;
    }

    /**
     * Installed packages only update problems that already exist; a package that is not installed
     * gets a problem created if needed and is marked not installed.
     */
    public static Set<Problem> updateInstalledState(Context context, List<PackageInfo> packageInfos, Set<Problem> problems) {
        for(PackageInfo packageInfo : packageInfos) {
            if (DialogHelper.isInstalled(context, packageInfo.packageName)) {

                AppProblem problem = ProblemUtils.findAppProblem(problems, packageInfo.packageName);
                if (problem != null) problem.setInstalled(true);

            } else {

                AppProblem problem = ProblemUtils.findAppProblem(problems, packageInfo.packageName);
                if (problem == null) {
                    problem = new AppProblem(packageInfo.packageName);
                    problems.add(problem);
                }

                problem.setInstalled(false);
            }
        }

        return problems;
    }

    /**
     * Each device setting adds its problem only while the setting is on and that problem class is
     * not in the whitelist.
     */
    public static Set<Problem> addSystemProblems(Context context, UserWhitelist whiteList, Set<Problem> problems) {

        if (DialogHelper.isUsbDebuggingEnabled(context) && !whiteList.hasProblemOfType(UsbProblem.class)) {
            problems.add(new UsbProblem());
        }

        if (DialogHelper.isUnknownSourcesEnabled(context) && !whiteList.hasProblemOfType(UnknownAppProblem.class)) {
            problems.add(new UnknownAppProblem());
        }

        return problems;
    }

}
