/*
 * A mutable name holder whose equality and hash code come from the name.
 */
package com.security.scanner.model2;

public class NamedItem {
    private String name;

    public NamedItem() {
    }

    public NamedItem(String str) {
        setName(str);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // NamedItem with the same name; the name must be set before equals or hashCode is called.
        return obj != null && obj.getClass() == getClass() && this.name.equals(((NamedItem) obj).name);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.name.hashCode();
    }
}
