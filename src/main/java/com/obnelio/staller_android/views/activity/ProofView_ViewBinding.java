/*
 * Binds a ProofView's image and web views from its layout and clears them again. The constructor
 * looks up each id and casts the view, and it fails with the field name if a view is missing or of
 * the wrong type. unbind nulls both fields and the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ProofView_ViewBinding<T extends ProofView> implements Unbinder {
  protected T target;

  @UiThread
  public ProofView_ViewBinding(T target, View source) {
    this.target = target;

    target.imgProof = Utils.findRequiredViewAsType(source, R.id.imgProof, "field 'imgProof'", ImageView.class);
    target.proofWebview = Utils.findRequiredViewAsType(source, R.id.proofWebview, "field 'proofWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgProof = null;
    target.proofWebview = null;

    this.target = null;
  }
}
