/*
 * Callback with no arguments signalling that some state has changed.
 */
package com.security.scanner.contract;

public interface StateListener {
    void onStateChanged();
}
