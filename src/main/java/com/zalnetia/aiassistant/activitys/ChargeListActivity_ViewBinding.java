/*
 * Binds ChargeListActivity's views by id into its fields. The back icon is the only view that gets
 * a click handler, and it forwards to onViewClicked. unbind nulls every bound field, removes that
 * one listener, and can run only once.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetia.aiassistant.R;

public class ChargeListActivity_ViewBinding implements Unbinder {
  private ChargeListActivity target;

  private View viewReturn;

  public ChargeListActivity_ViewBinding(ChargeListActivity target) {
    // Searches the window's decor view, so each id must exist in the activity's layout or the
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeListActivity_ViewBinding(final ChargeListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    viewReturn = view;
    // The debouncing listener means quick double taps on the back icon call finish once.
    viewReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChargeListActivity target = this.target;
    // A second unbind throws IllegalStateException because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.noData = null;
    target.rvContent = null;
    target.refreshLayout = null;

    viewReturn.setOnClickListener(null);
    viewReturn = null;
  }
}
