/*
 * Copies six views of a WebFrameFragment (toolbar back, title and menu icons, the web view, its
 * progress bar and an error text) from a root view into the fragment's fields, then sets those
 * fields back to null on unbind. The constructor must run before unbind, and unbind works once per
 * binding.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class WebFrameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so this field records whether the bindings are still live.
   */
  private WebFrameFragment target;

  @UiThread
  public WebFrameFragment_ViewBinding(WebFrameFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another class; the quoted
    // field name is used in that error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarMenu, "field 'iv_search'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_commonWebFrame, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loadingWebPage, "field 'mProgressBar'", ProgressBar.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_errorLoadingWebViewPage, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFrameFragment target = this.target;
    // A second unbind finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to its views once the binding is
    // released.
    target.iv_back = null;
    target.tv_title = null;
    target.iv_search = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.tvError = null;
  }
}
