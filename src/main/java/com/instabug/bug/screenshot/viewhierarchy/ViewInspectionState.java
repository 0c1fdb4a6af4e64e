/*
 * The three states a view inspection can be in.
 */
package com.instabug.bug.screenshot.viewhierarchy;

/**
 * ViewInspection states.
 */
public enum ViewInspectionState {
   STARTED,
    FAILED,
    COMPLETED
}
