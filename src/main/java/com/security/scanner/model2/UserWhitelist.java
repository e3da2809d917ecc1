package com.security.scanner.model2;

import android.content.Context;

import com.security.scanner.contract.Problem;

/**
 * Problems the user chose to ignore, stored in "userwhitelist.json" and rebuilt through
 * ProblemFactoryImpl.
 */
public class UserWhitelist extends JsonStore<Problem> {

    public UserWhitelist(Context ctx) {
        super(ctx, "userwhitelist.json", new ProblemFactoryImpl());
    }

    /**
     * Check for the existence of a whitelisted system problem
     * @param problemType The problem class to check
     * @return True if the problem is found in the whitelist
     */
    public boolean hasProblemOfType(Class<?> problemType) {
        // Only system problems count. The class must match exactly, so a subclass does not match
        // its parent.
        for (Problem problem : getItems()) {
            if (problem.getType() == Problem.ProblemType.SystemProblem && problem.getClass() == problemType) {
                return true;
            }
        }

        return false;
    }
}
