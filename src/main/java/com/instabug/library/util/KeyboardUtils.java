/*
 * Hides an activity's soft keyboard by handing the activity to SystemServiceUtils.
 */
package com.instabug.library.util;

import android.app.Activity;

public class KeyboardUtils {

    public static void hide(Activity activity) {
        SystemServiceUtils.hideInputMethod(activity);
    }
}
