package com.instabug.library.model;

/**
 * A category the user may file a bug under (the older form of ReportCategory).
 */
public class BugCategory {

    private final String label;

    public BugCategory(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
