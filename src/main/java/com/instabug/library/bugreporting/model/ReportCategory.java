package com.instabug.library.bugreporting.model;

/**
 * A category the user may file a report under.
 */
public class ReportCategory {

    private final String label;

    public ReportCategory(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
