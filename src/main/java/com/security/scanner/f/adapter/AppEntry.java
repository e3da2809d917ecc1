/*
 * Holds one app's display data and its selection flag; AppAdapter reads it and flips the flag from
 * checkbox and row clicks.
 */
package com.security.scanner.f.adapter;

import android.graphics.drawable.Drawable;

public class AppEntry {

    private boolean selected;

    /**
     * size and cacheSize are stored as given; selected is unboxed into the primitive field, so
     * passing null there throws NullPointerException.
     */
    public AppEntry(String title, String path, String version, int versionCode, Drawable icon, Long size, Long cacheSize, Boolean selected) {
        this.title = title;
        this.path = path;
        this.version = version;
        this.icon = icon;
        this.size = size;
        this.cacheSize = cacheSize;
        this.selected = selected;

    }

    public AppEntry() {

    }

    /**
     * The no-argument constructor leaves these strings empty and leaves icon, size and cacheSize
     * null.
     */
    String title = "";
    Drawable icon;
    String path = "";
    Long size, cacheSize;
    String version = "";

    public String getTitle(){
        return title;
    }

    public Long getCacheSize()
    {
        return cacheSize;
    }

    /** The app manager passes the install time in the cacheSize slot. */
    public Long getInstallTime() {
        return cacheSize;
    }

    public String getName() {
        return title;
    }

    public Drawable getIcon(){
        return icon;
    }

    public String getPath(){
        return path;
    }

    public Long getSize() {
        return size;
    }

    public String getVersion(){
        return version;
    }

    public Boolean getSelected(){
        return selected;
    }

    public void setSelected(Boolean selected){
        this.selected = selected;
    }

}
