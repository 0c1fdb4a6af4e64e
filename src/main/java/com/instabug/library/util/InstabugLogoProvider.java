package com.instabug.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.instabug.library.Instabug;
import com.instabug.library.R;

public class InstabugLogoProvider {

    /**
     * The SDK's logo, shown where the screens are not white-labelled; null before the SDK starts.
     */
    public static Bitmap getInstabugLogo() {
        Context context = Instabug.getApplicationContext();
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.instabug_ic_logo);
    }
}
