/*
 * Resolves a theme attribute to a color int, returning 0 when the theme does not define it.
 * getColor and getBackgroundColor are shortcuts to the same lookup.
 */
package com.instabug.library.util;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

/**
 * Reads colors from the current theme's attributes.
 */
public class AttrResolver {

    public static int resolveAttributeColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A literal color in the theme is returned as is. Otherwise a referenced resource is
        // looked up by id.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // a color state list: its default color
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    public static int getColor(Context context, @AttrRes int attr) {
        return resolveAttributeColor(context, attr);
    }

    public static int getBackgroundColor(Context context) {
        // The theme's window background color, or 0 if it is not set.
        return resolveAttributeColor(context, android.R.attr.colorBackground);
    }
}
