/*
 * Connects DrawFragment's view fields to the views in an inflated layout and routes clicks on five
 * of them to the fragment's onViewClicked(View), implementing ButterKnife's Unbinder so these
 * links can be dropped later. The constructor looks up each required view and casts it to the
 * field's type. For each clickable view it also stores the view in a private field and attaches a
 * debounced listener. unbind() reverses this by nulling the fragment's fields and detaching each
 * stored listener, and it may run only once per binding.
 */
package com.zalnetia.aiassistant.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DrawFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind() sets it to null, and that null is how a second
   * unbind() call is detected.
   */
  private DrawFragment target;

  /**
   * Each clicked view is kept in its own field because unbind() must detach the listener from the
   * same view object the constructor set it on.
   */
  private View view7f0800be;

  private View view7f0801b8;

  private View view7f0801bc;

  private View view7f0801b3;

  private View view7f0801a8;

  public DrawFragment_ViewBinding(final DrawFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view7f0800be = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once; the clicked view is passed on so the fragment can tell the five
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // etSearch gets a typed lookup with no listener, so no view is stored for it.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view7f0801b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_style, "field 'tvStyle' and method 'onViewClicked'");
    target.tvStyle = Utils.castView(view, R.id.tv_style, "field 'tvStyle'", TextView.class);
    view7f0801bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tvResolution' and method 'onViewClicked'");
    target.tvResolution = Utils.castView(view, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
    view7f0801b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    view7f0801a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The last four fields are lookup-only, like etSearch.
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tflPrompt = Utils.findRequiredViewAsType(source, R.id.tfl_prompt, "field 'tflPrompt'", TagFlowLayout.class);
    target.tflResolution = Utils.findRequiredViewAsType(source, R.id.tfl_resolution, "field 'tflResolution'", TagFlowLayout.class);
    target.tflNum = Utils.findRequiredViewAsType(source, R.id.tfl_num, "field 'tflNum'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    DrawFragment target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment instance lives
    // on.
    target.ivReturn = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.tvStyle = null;
    target.tvResolution = null;
    target.tvNum = null;
    target.tvHistory = null;
    target.tflPrompt = null;
    target.tflResolution = null;
    target.tflNum = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the fragment.
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
    view7f0801b3.setOnClickListener(null);
    view7f0801b3 = null;
    view7f0801a8.setOnClickListener(null);
    view7f0801a8 = null;
  }
}
