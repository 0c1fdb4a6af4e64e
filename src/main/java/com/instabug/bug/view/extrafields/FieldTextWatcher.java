/*
 * Copies an EditText's text into the ReportField at the same index in the fragment's field list
 * after every change, so that list always holds what is on screen.
 */
package com.instabug.bug.view.extrafields;

import android.text.Editable;

final class FieldTextWatcher extends ExtraFieldsFragment.SimpleTextWatcher {

    private ExtraFieldsFragment fragment;
    private int index;

    FieldTextWatcher(ExtraFieldsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads fragment.fields at each change, so the list must be set before the user types.
        fragment.fields.get(index).setValue(s.toString());
    }

}
