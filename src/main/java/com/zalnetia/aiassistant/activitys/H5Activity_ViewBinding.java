/*
 * Binds H5Activity's views into its fields and wires its return button, then undoes both in
 * unbind. The constructor looks up each required view by ID under the given source view, and
 * unbind nulls the fields and detaches the click listener.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;

public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  private View returnBtnView;

  public H5Activity_ViewBinding(H5Activity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.prog = Utils.findRequiredViewAsType(source, R.id.prog, "field 'prog'", ProgressBar.class);
    // The return button is kept in returnBtnView so unbind can still detach its listener after the
    // target's field is cleared.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnView = view;
    // Clicks on the return button are forwarded to the activity's onViewClicked, with
    // ButterKnife's debouncing ignoring rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    H5Activity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of touching
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.prog = null;
    target.returnBtn = null;
    target.tvTitle = null;
    target.rlBar = null;

    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
