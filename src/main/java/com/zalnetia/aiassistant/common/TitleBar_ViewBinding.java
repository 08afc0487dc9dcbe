/*
 * Binds the title bar's view fields from a layout and later clears them: a constructor looks up
 * seven views by resource id within a source view and assigns them to the target's fields, and
 * unbind nulls those fields so the target no longer holds the views. unbind must follow
 * construction and may run only once per instance.
 */
package com.zalnetia.aiassistant.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  public TitleBar_ViewBinding(TitleBar target) {
    // With no separate source given, the title bar itself is searched for its child views.
    this(target, target);
  }

  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightSecond = Utils.findRequiredViewAsType(source, R.id.tv_right_second, "field 'tvRightSecond'", TextView.class);
    target.tvRightFirst = Utils.findRequiredViewAsType(source, R.id.tv_right_first, "field 'tvRightFirst'", TextView.class);
    target.ivRightSecond = Utils.findRequiredViewAsType(source, R.id.iv_right_second, "field 'ivRightSecond'", ImageView.class);
    target.ivRightFirst = Utils.findRequiredViewAsType(source, R.id.iv_right_first, "field 'ivRightFirst'", ImageView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    // A null target marks an earlier unbind, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.tvRightSecond = null;
    target.tvRightFirst = null;
    target.ivRightSecond = null;
    target.ivRightFirst = null;
    target.rlContainer = null;
  }
}
