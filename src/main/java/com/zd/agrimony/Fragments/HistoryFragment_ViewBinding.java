/*
 * Connects HistoryFragment's list, progress bar and empty-state layout to the views with ids
 * user_cont, progressBar and no_appointment inside the given source view. It later releases those
 * references.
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
 * Binds the annotated view fields of HistoryFragment by id, and clears them again on unbind.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is not found or the view has
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_cont, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target._noHistoryLable = Utils.findRequiredViewAsType(source, R.id.no_appointment, "field '_noHistoryLable'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.progressBar = null;
    target._noHistoryLable = null;
  }
}
