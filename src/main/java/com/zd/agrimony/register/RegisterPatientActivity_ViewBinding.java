/*
 * Wires the registration form's fifteen views into RegisterPatientActivity by resource id and
 * releases them on unbind. The activity's fields are assigned directly from this class, so they
 * cannot be private, and a renamed id or changed widget type shows up here at bind time.
 */
package com.zd.agrimony.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

/**
 * Binds the annotated view fields of RegisterPatientActivity by id, and clears them again on unbind.
 */
public class RegisterPatientActivity_ViewBinding implements Unbinder {
  private RegisterPatientActivity target;

  @UiThread
  public RegisterPatientActivity_ViewBinding(RegisterPatientActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPatientActivity_ViewBinding(RegisterPatientActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view is of another type, so a form mismatch stops binding at the first bad field.
    target.edtFirstname = Utils.findRequiredViewAsType(source, R.id.firstname, "field 'edtFirstname'", EditText.class);
    target.edtLastname = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'edtLastname'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'edtAddress'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.regi_email, "field 'edtEmail'", EditText.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.lpass, "field 'edtPass'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.regi_mobile, "field 'edtMobile'", EditText.class);
    target.edtDob = Utils.findRequiredViewAsType(source, R.id.regi_dob, "field 'edtDob'", EditText.class);
    target.edtPincode = Utils.findRequiredViewAsType(source, R.id.pincode, "field 'edtPincode'", EditText.class);
    target.agreement_checkbox = Utils.findRequiredViewAsType(source, R.id.agreement_checkbox, "field 'agreement_checkbox'", CheckBox.class);
    // The four spinners are only located here; their entries and listeners are set by the
    // activity.
    target.countryNameSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCountryName, "field 'countryNameSpinner'", Spinner.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerState, "field 'stateSpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'citySpinner'", Spinner.class);
    target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerCountrieCode, "field 'countryCodeSpinner'", Spinner.class);
    target.regi_next = Utils.findRequiredViewAsType(source, R.id.regi_detail, "field 'regi_next'", Button.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPatientActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree; the activity must not
    // use these fields after unbind.
    target.edtFirstname = null;
    target.edtLastname = null;
    target.edtAddress = null;
    target.edtEmail = null;
    target.edtPass = null;
    target.edtMobile = null;
    target.edtDob = null;
    target.edtPincode = null;
    target.agreement_checkbox = null;
    target.countryNameSpinner = null;
    target.stateSpinner = null;
    target.citySpinner = null;
    target.countryCodeSpinner = null;
    target.regi_next = null;
    target.swipeRefreshLayout = null;
  }
}
