package com.instabug.bug.view.disclaimer;

import java.io.Serializable;

/**
 * One piece of data a report sends, as the user is shown it: a key, its value, and whether the
 * value opens on its own screen.
 */
public class Disclaimer implements Serializable {

    private final String key;
    private final String value;
    private final boolean clickable;

    public Disclaimer(String key, String value, boolean clickable) {
        this.key = key;
        this.value = value;
        this.clickable = clickable;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean isClickable() {
        return clickable;
    }
}
