/*
 * ButterKnife binder for ReferralFragment. The constructor looks up four views by id in the
 * inflated layout and writes them into the fragment's package-private fields. unbind sets the same
 * four fields to null, so the fragment no longer holds on to the old view tree.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class ReferralFragment_ViewBinding implements Unbinder {
  private ReferralFragment target;

  @UiThread
  public ReferralFragment_ViewBinding(ReferralFragment target, View source) {
    this.target = target;

    // Each lookup is required and checked against the expected class, so a missing id or a view of
    // the wrong type fails here with the field name in the message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.referralLinear, "field 'linearLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.referralScroll, "field 'scrollView'", ScrollView.class);
    target._referImage = Utils.findRequiredViewAsType(source, R.id.referralImage, "field '_referImage'", ImageView.class);
    target._referBtn = Utils.findRequiredViewAsType(source, R.id.referralBtn, "field '_referBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.scrollView = null;
    target._referImage = null;
    target._referBtn = null;
  }
}
