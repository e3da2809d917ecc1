/*
 * Wraps a Problem and hands it back as an AppProblem or a BaseProblem, refusing the wrong type.
 */
package com.security.scanner.f.adapter;

import com.security.scanner.contract.Problem;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.BaseProblem;

class ItemWrapper{

    Problem problem = null;

    public ItemWrapper(Problem problem)
    {
        this.problem = problem;
    }

    public AppProblem getAppProblem()
    {
        // Checks the runtime class first, so a mismatch throws a plain ClassCastException; a null
        // problem throws NullPointerException at getClass.
        if(!AppProblem.class.isAssignableFrom(problem.getClass())) {
            throw new ClassCastException();
        }
        return (AppProblem)problem;
    }

    public BaseProblem getSystemProblem()
    {
        if(!BaseProblem.class.isAssignableFrom(problem.getClass())) {
            throw new ClassCastException();
        }
        return (BaseProblem)problem;
    }
}
