/*
 * ButterKnife binder for HealingPackage that fills its view fields from an inflated layout and
 * clears them again on unbind. The constructor looks up each id in source and casts the view to
 * the field's type, and unbind nulls the same thirteen fields. Both lists must stay in step with
 * the @BindView fields of HealingPackage.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class HealingPackage_ViewBinding implements Unbinder {
  private HealingPackage target;

  @UiThread
  public HealingPackage_ViewBinding(HealingPackage target, View source) {
    this.target = target;

    target._emoji1P = Utils.findRequiredViewAsType(source, R.id.Emoji1p, "field '_emoji1P'", ImageView.class);
    target._emoji2P = Utils.findRequiredViewAsType(source, R.id.Emoji2p, "field '_emoji2P'", ImageView.class);
    target._emoji3P = Utils.findRequiredViewAsType(source, R.id.Emoji3p, "field '_emoji3P'", ImageView.class);
    target.smiley_textP = Utils.findRequiredViewAsType(source, R.id.smiley_msgp, "field 'smiley_textP'", TextView.class);
    target.package_text = Utils.findRequiredViewAsType(source, R.id.packFee, "field 'package_text'", TextView.class);
    target.healmeBtnP = Utils.findRequiredViewAsType(source, R.id.regiNext2p, "field 'healmeBtnP'", Button.class);
    target.specifyProblemP = Utils.findRequiredViewAsType(source, R.id.specify_p, "field 'specifyProblemP'", EditText.class);
    target.patient_nameP = Utils.findRequiredViewAsType(source, R.id.full_namep, "field 'patient_nameP'", TextView.class);
    target.patient_addressP = Utils.findRequiredViewAsType(source, R.id.current_locationp, "field 'patient_addressP'", EditText.class);
    target.suffer_dayP = Utils.findRequiredViewAsType(source, R.id.suffer_digit_p, "field 'suffer_dayP'", EditText.class);
    target.spinnerPackage = Utils.findRequiredViewAsType(source, R.id.packageSpinner, "field 'spinnerPackage'", Spinner.class);
    target.spinnerDaysP = Utils.findRequiredViewAsType(source, R.id.spinnerDays_p, "field 'spinnerDaysP'", Spinner.class);
    target.spinnerValue = Utils.findRequiredViewAsType(source, R.id.spinnerValue, "field 'spinnerValue'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealingPackage target = this.target;
    // target is cleared on the first call, so a second unbind throws here and the fields are
    // released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emoji1P = null;
    target._emoji2P = null;
    target._emoji3P = null;
    target.smiley_textP = null;
    target.package_text = null;
    target.healmeBtnP = null;
    target.specifyProblemP = null;
    target.patient_nameP = null;
    target.patient_addressP = null;
    target.suffer_dayP = null;
    target.spinnerPackage = null;
    target.spinnerDaysP = null;
    target.spinnerValue = null;
  }
}
