/*
 * Mutable holder for one string, null until setText is called.
 */
package com.security.scanner.model;

public class TextItem {
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
