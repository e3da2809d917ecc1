/*
 * Pairs a permission name with an integer level.
 */
package com.security.scanner.model2;

public class PermissionEntry {
    private int level;
    private String permission;

    public PermissionEntry(String str, int i) {
        this.permission = str;
        this.level = i;
    }

    public int getLevel() {
        return this.level;
    }

    public String getPermission() {
        return this.permission;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares only the permission strings, so two entries with the same permission are equal
        // whatever their levels.
        return this.permission.equals(((PermissionEntry) obj).permission);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Adds the level to the hash of the permission string.
        return this.permission.hashCode() + this.level;
    }
}
