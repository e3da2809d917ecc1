/*
 * Callback with no arguments that JsonStore calls after its item set actually changes.
 */
package com.security.scanner.contract;

public interface ChangeListener {
    void onChanged();
}
