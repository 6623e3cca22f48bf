/*
 * Connects AppointPayment's bound fields to its layout views and releases them again. The
 * single-argument constructor uses the window's decor view as the root and delegates to the
 * two-argument one, which assigns every field. unbind clears them all and may be called only once.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class AppointPayment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private AppointPayment target;

  /**
   * The layout must already be set, since every id is searched for under the decor view.
   */
  @UiThread
  public AppointPayment_ViewBinding(AppointPayment target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointPayment_ViewBinding(AppointPayment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type throws IllegalStateException naming
    // the quoted field. The ids here must therefore stay in step with the @BindView annotations
    // and the layout.
    target.table_pay_history = Utils.findRequiredViewAsType(source, R.id.table_pay_history_a, "field 'table_pay_history'", TableLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.appoint_toolbar, "field 'toolbar'", Toolbar.class);
    target._problem = Utils.findRequiredViewAsType(source, R.id.problem_a, "field '_problem'", TextView.class);
    target._date = Utils.findRequiredViewAsType(source, R.id.date_d, "field '_date'", TextView.class);
    target._time = Utils.findRequiredViewAsType(source, R.id.time_d, "field '_time'", TextView.class);
    target._session = Utils.findRequiredViewAsType(source, R.id.session_d, "field '_session'", TextView.class);
    target._fees = Utils.findRequiredViewAsType(source, R.id.fees_d, "field '_fees'", TextView.class);
    target.total_session = Utils.findRequiredViewAsType(source, R.id.total_session, "field 'total_session'", TextView.class);
    target.payable = Utils.findRequiredViewAsType(source, R.id.payable, "field 'payable'", TextView.class);
    // This is the TextView field. onCreate also has a local String named discount, which is why it
    // writes to this field through this.discount.
    target.discount = Utils.findRequiredViewAsType(source, R.id.pay_discount, "field 'discount'", TextView.class);
    target.half_pay = Utils.findRequiredViewAsType(source, R.id.fifty_percent, "field 'half_pay'", TextView.class);
    target.fifty_text = Utils.findRequiredViewAsType(source, R.id.fifty_text, "field 'fifty_text'", TextView.class);
    target.disc_text = Utils.findRequiredViewAsType(source, R.id.disc_text, "field 'disc_text'", TextView.class);
    target.disc_linear = Utils.findRequiredViewAsType(source, R.id.disc_linear, "field 'disc_linear'", LinearLayout.class);
    target.payable_linear = Utils.findRequiredViewAsType(source, R.id.payable_linear, "field 'payable_linear'", LinearLayout.class);
    target.linear_note = Utils.findRequiredViewAsType(source, R.id.linear_note, "field 'linear_note'", LinearLayout.class);
  }

  /**
   * CallSuper obliges an overriding subclass to call this, so that all sixteen fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppointPayment target = this.target;
    // Repeat calls throw here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any use of the fields in the activity throws NullPointerException, so
    // nothing may touch the views after unbind.
    target.table_pay_history = null;
    target.toolbar = null;
    target._problem = null;
    target._date = null;
    target._time = null;
    target._session = null;
    target._fees = null;
    target.total_session = null;
    target.payable = null;
    target.discount = null;
    target.half_pay = null;
    target.fifty_text = null;
    target.disc_text = null;
    target.disc_linear = null;
    target.payable_linear = null;
    target.linear_note = null;
  }
}
