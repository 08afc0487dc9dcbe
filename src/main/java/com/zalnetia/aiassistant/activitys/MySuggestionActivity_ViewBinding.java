/*
 * Connects MySuggestionActivity to its layout. The return icon is found, cast and given a
 * debounced listener that calls onViewClicked, and the list and the refresh layout are looked up
 * and assigned to the activity's fields. unbind nulls those three fields and detaches the
 * listener, and it throws if called after the bindings were cleared.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetia.aiassistant.R;

public class MySuggestionActivity_ViewBinding implements Unbinder {
  private MySuggestionActivity target;

  private View ivReturnView;

  public MySuggestionActivity_ViewBinding(MySuggestionActivity target) {
    // Uses the window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MySuggestionActivity_ViewBinding(final MySuggestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.rvSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'rvSuggestion'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MySuggestionActivity target = this.target;
    // target doubles as the bound flag, so a second unbind fails at once instead of reaching views
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.rvSuggestion = null;
    target.refreshLayout = null;

    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
