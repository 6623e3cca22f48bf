/*
 * Binds an InstagramFragment to its layout. The constructor finds the WebView and the ProgressBar
 * in the root view and stores them in the fragment's fields. unbind nulls them and drops the
 * target, so a second unbind throws.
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

public class InstagramFragment_ViewBinding implements Unbinder {
  private InstagramFragment target;

  @UiThread
  public InstagramFragment_ViewBinding(InstagramFragment target, View source) {
    this.target = target;

    // Lookup throws if either id is missing or names a view of another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.instagram_webview, "field 'webView'", WebView.class);
    target._progress = Utils.findRequiredViewAsType(source, R.id.instagram_progress, "field '_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target._progress = null;
  }
}
