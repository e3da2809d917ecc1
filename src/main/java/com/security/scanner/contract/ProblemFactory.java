/*
 * Builds a new, empty object of the kind named by a type string.
 */
package com.security.scanner.contract;

public interface ProblemFactory<T> {
    T create(String str);
}
