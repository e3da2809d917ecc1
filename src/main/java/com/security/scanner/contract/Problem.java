/*
 * Describes a detected issue: whether it is an app or system problem, its package, whether it is
 * currently active, whether it can be fixed, and its JSON persistence.
 */
package com.security.scanner.contract;

import android.content.Context;

public interface Problem extends JsonSerializable {

    public enum ProblemType {
        AppProblem,
        SystemProblem
    }

    String getPackageName();

    ProblemType getType();

    boolean isActive(Context context);

    boolean isFixable();
}
