/*
 * Connects AppointmentFragment's list, empty-state layout and progress bar to the views with ids
 * appoint_list, no_accept_appointment and progressBar inside the given source view. It later
 * releases those references.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

/**
 * Binds the annotated view fields of AppointmentFragment by id, and clears them again on unbind.
 */
public class AppointmentFragment_ViewBinding implements Unbinder {
  private AppointmentFragment target;

  @UiThread
  public AppointmentFragment_ViewBinding(AppointmentFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is not found or the view has
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.appoint_list, "field 'mRecyclerView'", RecyclerView.class);
    target._noAppointLable = Utils.findRequiredViewAsType(source, R.id.no_accept_appointment, "field '_noAppointLable'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target._noAppointLable = null;
    target.progressBar = null;
  }
}
