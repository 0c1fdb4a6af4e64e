package com.instabug.bug.view.preview;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

/**
 * Contract between the bitmap preview screen and its presenter; the presenter pushes a bitmap to a
 * View to display.
 */
final class BitmapContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface View extends BaseContract.View<Fragment> {
        
        void showBitmap(Bitmap bitmap);
    }

}
