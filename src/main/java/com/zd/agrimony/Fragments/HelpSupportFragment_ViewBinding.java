/*
 * Binds a HelpSupportFragment to its layout. The constructor finds the FAQ LinearLayout and the
 * ScrollView in the given root view and stores them in the fragment's fields. unbind nulls those
 * fields again so the fragment stops holding the views.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class HelpSupportFragment_ViewBinding implements Unbinder {
  private HelpSupportFragment target;

  @UiThread
  public HelpSupportFragment_ViewBinding(HelpSupportFragment target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.faq_linear, "field 'linearLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpSupportFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.scrollView = null;
  }
}
