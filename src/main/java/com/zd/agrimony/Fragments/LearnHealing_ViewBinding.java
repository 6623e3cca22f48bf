/*
 * ButterKnife binder that looks up the agri_email TextView in the inflated view and stores it in
 * LearnHealing.agri_mail, then clears that field again on unbind.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class LearnHealing_ViewBinding implements Unbinder {
  private LearnHealing target;

  @UiThread
  public LearnHealing_ViewBinding(LearnHealing target, View source) {
    this.target = target;

    // A required lookup: it fails with an exception that names the field if the id is not in the
    // layout.
    target.agri_mail = Utils.findRequiredViewAsType(source, R.id.agri_email, "field 'agri_mail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnHealing target = this.target;
    // Only one unbind is allowed, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agri_mail = null;
  }
}
