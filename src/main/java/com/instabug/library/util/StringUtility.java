package com.instabug.library.util;

public class StringUtility {

    /**
     * Cuts the text to at most maxLength characters, ending a cut text with "...".
     */
    public static String trimString(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return maxLength < 3 ? text.substring(0, maxLength) : text.substring(0, maxLength - 3) + "...";
    }
}
