package com.security.scanner.contract;

/**
 * Each callback gets the package name of the app whose box was unchecked or checked.
 */
public interface ProblemListener {
    void onAppDeselected(String packageName);

    void onAppSelected(String packageName);
}
