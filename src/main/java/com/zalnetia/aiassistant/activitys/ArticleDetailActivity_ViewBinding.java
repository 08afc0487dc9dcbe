/*
 * Connects the six @BindView fields of ArticleDetailActivity to views under a root view and sends
 * clicks on the return icon and both copy icons to onViewClicked. The one-argument constructor
 * searches the activity window's decor view. A missing view, or one of the wrong type, makes the
 * lookup throw with the field named. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  /**
   * The three clickable icons are kept so that unbind can detach their listeners.
   */
  private View view7f0800be;

  private View view7f0800af;

  private View view7f0800ae;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The return icon is both a bound field and a click target, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view7f0800be = view;
    // Every click is filtered by ButterKnife's debouncing listener and then handed to the single
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three text views get no listener; they are only assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    // The copy icons follow the same field-plus-listener pattern as the return icon.
    view = Utils.findRequiredView(source, R.id.iv_copy_ask, "field 'ivCopyAsk' and method 'onViewClicked'");
    target.ivCopyAsk = Utils.castView(view, R.id.iv_copy_ask, "field 'ivCopyAsk'", ImageView.class);
    view7f0800af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy_answer, "field 'ivCopyAnswer' and method 'onViewClicked'");
    target.ivCopyAnswer = Utils.castView(view, R.id.iv_copy_answer, "field 'ivCopyAnswer'", ImageView.class);
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.tvAsk = null;
    target.tvAnswer = null;
    target.ivCopyAsk = null;
    target.ivCopyAnswer = null;

    // Clearing each listener lets the views stop referencing the activity through the anonymous
    // listeners.
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
  }
}
