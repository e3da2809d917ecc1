/*
 * Minimal store contract: expose the set of items and remove one item.
 */
package com.security.scanner.contract;

import java.util.Set;

public interface MutableStore<T> {
    Set<T> getItems();

    boolean remove(T t);
}
