/*
 * Static helpers that filter problem collections by type and find or remove app problems by
 * package name. The copy helpers add matching items into the caller's target and return it, while
 * the set helper builds a new HashSet.
 */
package com.security.scanner.notification;

import com.security.scanner.contract.MutableStore;
import com.security.scanner.contract.Problem;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.NamedItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemCollections {

    /**
     * Returns true on the first AppProblem whose package equals the given name.
     */
    public static boolean containsAppProblem(String packageName, Collection<Problem> problems) {

        for(Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.AppProblem) {

                AppProblem appProblem = ((AppProblem)problem);
                if (appProblem.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Collection<? extends Problem> addAppProblems(Collection<? extends Problem> source, Collection<Problem> target) {

        for (Problem problem : source) {

            if (problem.getType() == Problem.ProblemType.AppProblem) {

                target.add(problem);
            }
        }

        return target;
    }

    /**
     * AppProblem entries are collected as NamedItem, so the result is typed by name rather than as
     * problems; duplicates are decided by their equals and hashCode.
     */
    public static Set<NamedItem> getAppProblemSet(MutableStore<? extends Problem> problems) {

        Set<NamedItem> appProblems = new HashSet<>();
        for (Problem problem : problems.getItems()) {

            if (problem.getType() == Problem.ProblemType.AppProblem) {

                appProblems.add((AppProblem)problem);
            }
        }

        return appProblems;
    }

    public static Collection<? extends Problem> addSystemProblems(Collection<? extends Problem> source, Collection<Problem> target) {

        for (Problem problem : source) {

            if (problem.getType() == Problem.ProblemType.SystemProblem) {

                target.add(problem);
            }
        }

        return target;
    }

    /**
     * Removes at most one matching AppProblem: the loop stops at the first match and returns what
     * the store's remove reported, or false when nothing matched.
     */
    public static boolean removeAppProblem(MutableStore<Problem> problems, String packageName) {
        boolean removed = false;

        for(Problem problem : problems.getItems()) {

            if (problem.getType() == Problem.ProblemType.AppProblem) {

                AppProblem appProblem = (AppProblem)problem;
                if (packageName.equals(appProblem.getPackageName())) {
                    removed = problems.remove(problem);
                    break;
                }
            }
        }

        return removed;
    }

}
