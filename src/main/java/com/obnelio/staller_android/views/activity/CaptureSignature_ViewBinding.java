/*
 * Finds the four signature-screen views by id and assigns them to the CaptureSignature fields when
 * constructed; a missing or wrongly typed view throws. unbind nulls those fields and the target,
 * and a second call throws IllegalStateException. No click listeners are attached here.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class CaptureSignature_ViewBinding<T extends CaptureSignature> implements Unbinder {
  protected T target;

  @UiThread
  public CaptureSignature_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.signatureLL, "field 'mContent'", LinearLayout.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.imageCloseIV, "field 'mClear'", ImageView.class);
    target.mGetSign = Utils.findRequiredViewAsType(source, R.id.imageSaveIV, "field 'mGetSign'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'mCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mContent = null;
    target.mClear = null;
    target.mGetSign = null;
    target.mCancel = null;

    this.target = null;
  }
}
