/*
 * ButterKnife binder that fills UtubeFragment's webView and _progress from the inflated layout and
 * sets both to null on unbind; calling unbind a second time throws.
 */
package com.zd.agrimony.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zd.agrimony.R;

public class UtubeFragment_ViewBinding implements Unbinder {
  private UtubeFragment target;

  @UiThread
  public UtubeFragment_ViewBinding(UtubeFragment target, View source) {
    this.target = target;

    // Both lookups are required and type-checked, so a layout without these ids fails here instead
    // of later, when startWebView uses the fields.
    target.webView = Utils.findRequiredViewAsType(source, R.id.youtube_webview, "field 'webView'", WebView.class);
    target._progress = Utils.findRequiredViewAsType(source, R.id.youtube_progress, "field '_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UtubeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target._progress = null;
  }
}
