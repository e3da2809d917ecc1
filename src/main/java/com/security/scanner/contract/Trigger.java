/*
 * Single action with no arguments and no result, run by calling fire.
 */
package com.security.scanner.contract;

public interface Trigger {
    void fire();
}
