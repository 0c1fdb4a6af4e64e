/*
 * Passes a bitmap to the preview view, doing nothing when the view reference is missing, the view
 * has been collected or the bitmap is null.
 */
package com.instabug.bug.view.preview;

import android.graphics.Bitmap;

import com.instabug.library.core.ui.BasePresenter;

final class BitmapPresenter extends BasePresenter<BitmapContract.View> implements BitmapContract.Presenter {


    BitmapPresenter(BitmapContract.View view) {
        super(view);
    }

    final void showBitmap(Bitmap bitmap) {
        if (view == null) {
            return;
        }

        BitmapContract.View bitmapView = view.get();

        // The view is weakly held, so it may already be gone when the bitmap arrives.
        if (bitmapView == null || bitmap == null) {
            return;
        }

        bitmapView.showBitmap(bitmap);
    }
}
