/*
 * Wraps a string so that identifiers compare and hash by that string and can be kept in hash-based
 * collections.
 */
package com.security.scanner.model2;

public class Identifier {
    private String value;

    public Identifier(String str) {
        this.value = str;
    }

    public String getValue() {
        return this.value;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof Identifier)) {
            return false;
        }
        // The value must be non-null, because both equals and hashCode dereference it.
        return this.value.equals(((Identifier) obj).value);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.value.hashCode();
    }
}
