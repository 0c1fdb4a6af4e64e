/*
 * Looks up the edit-profile screen's views inside source and stores them in the target's fields.
 * It also sends clicks on the cancel, save and upload-photo views to the target's
 * listenterEditProfile. The constructor does all of the binding at once. unbind then clears the
 * fields and the listeners, and it may run only once per instance.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class EditProfile_ViewBinding<T extends EditProfile> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener, because the clicked view has no field on the target.
   */
  private View view2131296437;

  private View view2131297295;

  private View view2131297635;

  @UiThread
  public EditProfile_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, quoting its description string, if source lacks
    // the id or the view has another type, so a layout missing any of these views fails here
    // rather than at first use.
    target.profilePhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'profilePhoto'", ImageView.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.hoverIv = Utils.findRequiredViewAsType(source, R.id.hoverIv, "field 'hoverIv'", ImageView.class);
    target.spinnerCodes = Utils.findRequiredViewAsType(source, R.id.spinnerCodes, "field 'spinnerCodes'", Spinner.class);
    target.scrlView = Utils.findRequiredViewAsType(source, R.id.scrl, "field 'scrlView'", ScrollView.class);
    target.uploadProfileTv = Utils.findRequiredViewAsType(source, R.id.uploadProfileTv, "field 'uploadProfileTv'", TextView.class);
    target.pictureTv = Utils.findRequiredViewAsType(source, R.id.pictureTv, "field 'pictureTv'", TextView.class);
    // Cancel, save and upload-photo all call listenterEditProfile with the clicked view, so that
    // method must tell them apart by the view it receives; the debouncing listener drops a click
    // that arrives while an earlier click is still being debounced.
    view = Utils.findRequiredView(source, R.id.cancelTv, "method 'listenterEditProfile'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's final parameter, not this.target, so clicks would still
        // reach the activity after unbind if the listener were left in place.
        target.listenterEditProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveTv, "method 'listenterEditProfile'");
    view2131297295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listenterEditProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_photo, "method 'listenterEditProfile'");
    view2131297635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listenterEditProfile(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, or the fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profilePhoto = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPhone = null;
    target.hoverIv = null;
    target.spinnerCodes = null;
    target.scrlView = null;
    target.uploadProfileTv = null;
    target.pictureTv = null;

    // Removing each listener breaks the reference that the view holds to the target through its
    // anonymous listener.
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131297295.setOnClickListener(null);
    view2131297295 = null;
    view2131297635.setOnClickListener(null);
    view2131297635 = null;

    this.target = null;
  }
}
