/*
 * Holds the package name of one app that the junk scan lists.
 */
package com.security.scanner.junk.apps;

public class AppInfo {
    public String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
