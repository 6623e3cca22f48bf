/*
 * Assigns ImageviewActivity's toolbar and zoomable image view from the layout, searching the
 * window's decor view when no root is given. Each lookup fails if the id is absent or the view is
 * of another type. unbind clears both fields and throws if it is called a second time.
 */
package com.zd.agrimony.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;
import com.zd.agrimony.util.TouchImageView;

public class ImageviewActivity_ViewBinding implements Unbinder {
  private ImageviewActivity target;

  @UiThread
  public ImageviewActivity_ViewBinding(ImageviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageviewActivity_ViewBinding(ImageviewActivity target, View source) {
    this.target = target;

    target._appToolbar = Utils.findRequiredViewAsType(source, R.id.imageview_toolbar, "field '_appToolbar'", Toolbar.class);
    target._PictView = Utils.findRequiredViewAsType(source, R.id.PictImage, "field '_PictView'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._appToolbar = null;
    target._PictView = null;
  }
}
