/*
 * Links the extra fields screen to its presenter. The presenter addresses each field's error by
 * its index in the field list, which is also the row's view id.
 */
package com.instabug.bug.view.extrafields;

import android.support.v4.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

final class ExtraFieldsContract {

    interface Presenter extends BaseContract.Presenter {
    }

    interface View extends BaseContract.View<Fragment> {
        void clearFieldError(int index);

        void showFieldError(int index);
    }
}
