/*
 * Connects the healer details activity's thirteen view fields to views found by id, either in the
 * window's decor view or in a given root. unbind clears them again along with the stored target.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealerDetails_ViewBinding implements Unbinder {
  private HealerDetails target;

  /**
   * Uses the decor view as root, so it only finds the views after setContentView has installed the
   * layout.
   */
  @UiThread
  public HealerDetails_ViewBinding(HealerDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealerDetails_ViewBinding(HealerDetails target, View source) {
    // The target is kept so unbind can reach the same fields later.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type, naming
    // the quoted field in the error. The fields are package-visible so they can be assigned from
    // here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.healerDetail_toolbar, "field 'toolbar'", Toolbar.class);
    target.payNowButton = Utils.findRequiredViewAsType(source, R.id.pay_now, "field 'payNowButton'", Button.class);
    target.layoutAbout = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'layoutAbout'", LinearLayout.class);
    target._avatar = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field '_avatar'", CircleImageView.class);
    target.tname = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'tname'", TextView.class);
    target.first_number = Utils.findRequiredViewAsType(source, R.id.first_number, "field 'first_number'", TextView.class);
    target.taddress = Utils.findRequiredViewAsType(source, R.id.addressP, "field 'taddress'", TextView.class);
    target.tspecialist = Utils.findRequiredViewAsType(source, R.id.specialistP, "field 'tspecialist'", TextView.class);
    target.tdegree = Utils.findRequiredViewAsType(source, R.id.degreeP, "field 'tdegree'", TextView.class);
    target.tmaster = Utils.findRequiredViewAsType(source, R.id.masterP, "field 'tmaster'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rate_healerP, "field 'ratingBar'", RatingBar.class);
    target.OPD_fees = Utils.findRequiredViewAsType(source, R.id.opd_fees, "field 'OPD_fees'", TextView.class);
    target.welcome_offer = Utils.findRequiredViewAsType(source, R.id.welcome_offer, "field 'welcome_offer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealerDetails target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the activity object is
    // still reachable.
    target.toolbar = null;
    target.payNowButton = null;
    target.layoutAbout = null;
    target._avatar = null;
    target.tname = null;
    target.first_number = null;
    target.taddress = null;
    target.tspecialist = null;
    target.tdegree = null;
    target.tmaster = null;
    target.ratingBar = null;
    target.OPD_fees = null;
    target.welcome_offer = null;
  }
}
