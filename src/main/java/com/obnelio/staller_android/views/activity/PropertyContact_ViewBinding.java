/*
 * Connects a PropertyContact screen to its layout. The constructor finds the title, six input
 * fields and the submit button in source and stores them in the target's fields. It sends clicks
 * on the submit and back views to clickContactListeners. unbind undoes this once, clearing the
 * fields and listeners and dropping the target; a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class PropertyContact_ViewBinding<T extends PropertyContact> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener later; the back view has no field on the target,
   * so these holders are the only way to reach both click sources again.
   */
  private View view2131296413;

  private View view2131296402;

  @UiThread
  public PropertyContact_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTV'", TextView.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmailS, "field 'edtEmailId'", EditText.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumS, "field 'edtPhoneNum'", EditText.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", EditText.class);
    target.edtMsg = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMsg'", EditText.class);
    // Found once and used both as the typed btnSubmit field and as a click source; binding throws
    // if btn_submit is missing or is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickContactListeners'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296413 = view;
    // The debouncing listener ignores further taps on any debounced view until the main thread has
    // run again after this click, so a quick double tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContactListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackPS, "method 'clickContactListeners'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContactListeners(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind fail at once instead of dereferencing view fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmailId = null;
    target.edtPhoneNum = null;
    target.etCountryCode = null;
    target.edtMsg = null;
    target.btnSubmit = null;

    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;

    this.target = null;
  }
}
