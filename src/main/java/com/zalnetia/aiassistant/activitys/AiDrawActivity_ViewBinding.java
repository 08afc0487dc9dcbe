/*
 * Connects the @BindView fields of AiDrawActivity to views found under a root view and sends
 * clicks on the three bar layouts to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as the search root. Each required lookup throws when its id is missing or
 * its view has the wrong type, and the description text names the field involved. unbind reverses
 * everything: it nulls the fields, removes the listeners and refuses a second call.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;

public class AiDrawActivity_ViewBinding implements Unbinder {
    private AiDrawActivity target;

    /**
     * The three clickable bars are kept here so that unbind can remove their listeners.
     */
    private View view7f0800dd;
    private View view7f0800e1;
    private View view7f0800e3;

    public AiDrawActivity_ViewBinding(AiDrawActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AiDrawActivity_ViewBinding(final AiDrawActivity target, View source) {
        this.target = target;

        View view;
        target.ivDraw = Utils.findRequiredViewAsType(source, R.id.iv_draw, "field 'ivDraw'", ImageView.class);
        target.tvDraw = Utils.findRequiredViewAsType(source, R.id.tv_draw, "field 'tvDraw'", TextView.class);
        // One lookup serves both the field and the click listener, so the description names both.
        view = Utils.findRequiredView(source, R.id.ll_draw, "field 'llDraw' and method 'onViewClicked'");
        target.llDraw = Utils.castView(view, R.id.ll_draw, "field 'llDraw'", LinearLayout.class);
        view7f0800dd = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before forwarding the
        // view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The history and me bars are wired the same way as the draw bar.
        target.ivHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'ivHistory'", ImageView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_history, "field 'llHistory' and method 'onViewClicked'");
        target.llHistory = Utils.castView(view, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        view7f0800e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
        target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_me, "field 'llMe' and method 'onViewClicked'");
        target.llMe = Utils.castView(view, R.id.ll_me, "field 'llMe'", LinearLayout.class);
        view7f0800e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AiDrawActivity target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDraw = null;
        target.tvDraw = null;
        target.llDraw = null;
        target.ivHistory = null;
        target.tvHistory = null;
        target.llHistory = null;
        target.ivMe = null;
        target.tvMe = null;
        target.llMe = null;

        // Removing the listeners drops the views' references to the anonymous listeners, each of
        // which holds the activity.
        view7f0800dd.setOnClickListener(null);
        view7f0800dd = null;
        view7f0800e1.setOnClickListener(null);
        view7f0800e1 = null;
        view7f0800e3.setOnClickListener(null);
        view7f0800e3 = null;
    }
}
