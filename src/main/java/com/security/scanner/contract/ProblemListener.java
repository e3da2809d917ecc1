package com.security.scanner.contract;

/**
 * Each callback gets a string naming the problem that was added or removed.
 */
public interface ProblemListener {
    void onProblemAdded(String str);

    void onProblemRemoved(String str);
}
