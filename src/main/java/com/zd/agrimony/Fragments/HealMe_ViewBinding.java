/*
 * Links HealMe's annotated view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each id in source and requires a view of the stated type, using
 * the quoted field name in the failure message. unbind clears every field and the target, so a
 * second call throws IllegalStateException.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class HealMe_ViewBinding implements Unbinder {
  private HealMe target;

  @UiThread
  public HealMe_ViewBinding(HealMe target, View source) {
    this.target = target;

    target._emoji1 = Utils.findRequiredViewAsType(source, R.id.Emoji1, "field '_emoji1'", ImageView.class);
    target._emoji2 = Utils.findRequiredViewAsType(source, R.id.Emoji2, "field '_emoji2'", ImageView.class);
    target._emoji3 = Utils.findRequiredViewAsType(source, R.id.Emoji3, "field '_emoji3'", ImageView.class);
    target.smiley_text = Utils.findRequiredViewAsType(source, R.id.smiley_msg, "field 'smiley_text'", TextView.class);
    target.healmeBtn = Utils.findRequiredViewAsType(source, R.id.regiNext2, "field 'healmeBtn'", Button.class);
    target.specifyProblem = Utils.findRequiredViewAsType(source, R.id.specify, "field 'specifyProblem'", EditText.class);
    target.patient_name = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'patient_name'", TextView.class);
    target.patient_address = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'patient_address'", EditText.class);
    target.suffer_day = Utils.findRequiredViewAsType(source, R.id.suffer_digit, "field 'suffer_day'", EditText.class);
    target.spinnerPhysical = Utils.findRequiredViewAsType(source, R.id.physicalSpinner, "field 'spinnerPhysical'", Spinner.class);
    target.spinnerInstant = Utils.findRequiredViewAsType(source, R.id.spinnerInstant, "field 'spinnerInstant'", Spinner.class);
    target.spinnerDays = Utils.findRequiredViewAsType(source, R.id.spinnerDays, "field 'spinnerDays'", Spinner.class);
    target.spinnerValue = Utils.findRequiredViewAsType(source, R.id.spinnerValue, "field 'spinnerValue'", Spinner.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.instant_checkbox, "field 'checkBox'", CheckBox.class);
    target.relative_physical = Utils.findRequiredViewAsType(source, R.id.relative_physical, "field 'relative_physical'", RelativeLayout.class);
    target.relative_instant = Utils.findRequiredViewAsType(source, R.id.relative_instant, "field 'relative_instant'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target and clearing the stored reference first makes any later unbind call fail
    // the null check.
    HealMe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the views are not kept
    // alive through them.
    target._emoji1 = null;
    target._emoji2 = null;
    target._emoji3 = null;
    target.smiley_text = null;
    target.healmeBtn = null;
    target.specifyProblem = null;
    target.patient_name = null;
    target.patient_address = null;
    target.suffer_day = null;
    target.spinnerPhysical = null;
    target.spinnerInstant = null;
    target.spinnerDays = null;
    target.spinnerValue = null;
    target.checkBox = null;
    target.relative_physical = null;
    target.relative_instant = null;
  }
}
