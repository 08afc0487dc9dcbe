/*
 * Connects SuggestionActivity's view fields to the views in its layout and sends taps on four of
 * them to the activity's single onViewClicked handler. The constructor looks up every view by id
 * and fails if one is missing. unbind later reverses all of it and may run only once.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.views.NursEditText;

public class SuggestionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SuggestionActivity target;

  /**
   * The four View fields keep the clickable views so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View view7f0800be;

  private View view7f0801a5;

  private View view7f0801bd;

  private View view7f0800b9;

  public SuggestionActivity_ViewBinding(SuggestionActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id. The same
    // view is then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onViewClicked'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view7f0800be = view;
    // The debouncing listener collapses rapid repeat taps. Every clickable view forwards to the
    // same onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method are found and typed in one step and are not kept in a View field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_suggestion, "field 'tvMySuggestion' and method 'onViewClicked'");
    target.tvMySuggestion = Utils.castView(view, R.id.tv_my_suggestion, "field 'tvMySuggestion'", TextView.class);
    view7f0801a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", NursEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0801bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_key_voice, "field 'ivKeyVoice' and method 'onViewClicked'");
    target.ivKeyVoice = Utils.castView(view, R.id.iv_key_voice, "field 'ivKeyVoice'", ImageView.class);
    view7f0800b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionActivity target = this.target;
    // Nulling target before anything else makes a second call fail here instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.tvMySuggestion = null;
    target.rlTitle = null;
    target.etInput = null;
    target.tvSubmit = null;
    target.ivKeyVoice = null;

    // Listeners are removed from the kept views so those views no longer hold the anonymous
    // listeners, which refer to the activity.
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
    view7f0801bd.setOnClickListener(null);
    view7f0801bd = null;
    view7f0800b9.setOnClickListener(null);
    view7f0800b9 = null;
  }
}
