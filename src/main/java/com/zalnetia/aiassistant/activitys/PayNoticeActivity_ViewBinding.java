/*
 * Connects PayNoticeActivity to its layout. Each of the two required views is found by id, cast
 * into the activity's field and given a debounced listener that forwards to onViewClicked, which
 * tells them apart by id. unbind clears both fields and both listeners and sets target to null, so
 * a second call throws.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;

public class PayNoticeActivity_ViewBinding implements Unbinder {
  private PayNoticeActivity target;

  private View ivReturnView;

  private View tvCopyTelView;

  public PayNoticeActivity_ViewBinding(PayNoticeActivity target) {
    // The lookup root defaults to the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayNoticeActivity_ViewBinding(final PayNoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and the method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_tel, "field 'tvCopyTel' and method 'onViewClicked'");
    target.tvCopyTel = Utils.castView(view, R.id.tv_copy_tel, "field 'tvCopyTel'", TextView.class);
    tvCopyTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvCopyTel = null;

    // Removing the listeners drops their captured reference to target, so the views no longer
    // reach the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    tvCopyTelView.setOnClickListener(null);
    tvCopyTelView = null;
  }
}
