/*
 * Binds HistoryFragment's return icon and tag flow layout from an inflated view, sends debounced
 * clicks on the icon to the no-argument onViewClicked(), and undoes this in unbind(), which throws
 * if called a second time.
 */
package com.zalnetia.aiassistant.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  private View view7f0800be;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view7f0800be = view;
    // onViewClicked() takes no view here because the icon is the only view with a click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'tfl'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tfl = null;

    // The listener is detached from the stored view so that it no longer holds the fragment.
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
  }
}
