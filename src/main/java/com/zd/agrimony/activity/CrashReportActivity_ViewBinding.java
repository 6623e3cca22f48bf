/*
 * Connects the crash report activity's three view fields to views found by id, in the window's
 * decor view or a given root. unbind nulls those fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class CrashReportActivity_ViewBinding implements Unbinder {
  private CrashReportActivity target;

  @UiThread
  public CrashReportActivity_ViewBinding(CrashReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrashReportActivity_ViewBinding(CrashReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another type; the
    // quoted field name appears in that error.
    target._errorReport = Utils.findRequiredViewAsType(source, R.id.error_report, "field '_errorReport'", TextView.class);
    target._submitBtn = Utils.findRequiredViewAsType(source, R.id.btnsubmit, "field '_submitBtn'", Button.class);
    target._closeBtn = Utils.findRequiredViewAsType(source, R.id.btnclose, "field '_closeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._errorReport = null;
    target._submitBtn = null;
    target._closeBtn = null;
  }
}
