package com.instabug.library.extendedbugreport;

/**
 * Whether a bug report asks for the extended fields (steps, expected and actual result), and
 * whether they are required.
 */
public class ExtendedBugReport {

    public enum State {
        ENABLED_WITH_OPTIONAL_FIELDS,
        ENABLED_WITH_REQUIRED_FIELDS,
        DISABLED
    }
}
