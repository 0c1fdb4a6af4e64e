/*
 * Tells whether a locale lays text out right to left, using the support library's layout-direction
 * lookup.
 */
package com.instabug.library.util;

import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isRTL(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
