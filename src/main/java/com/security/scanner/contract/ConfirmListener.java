/*
 * Callback pair for a confirmation choice: one for accept, one for cancel.
 */
package com.security.scanner.contract;

public interface ConfirmListener {
    void onAccept();

    void onCancel();
}
