/*
 * Links HealerList's toolbar, recycler view and progress bar fields to their layout views, and
 * clears them again. The one-argument constructor searches from the activity window's decor view,
 * and each lookup fails if the id is missing or the view has the wrong type.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class HealerList_ViewBinding implements Unbinder {
  private HealerList target;

  @UiThread
  public HealerList_ViewBinding(HealerList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealerList_ViewBinding(HealerList target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.healerList_toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealerList target = this.target;
    // unbind may run only once: the first call nulls the three fields, and a second call finds
    // target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.progressBar = null;
  }
}
