/*
 * Wires BindPhoneActivity to its layout. It looks up each required view by id, casts it, and
 * stores it in the activity's fields. Both clickable views route to onViewClicked through
 * debouncing listeners, and unbind releases the fields and listeners again.
 */
package com.zalnetia.aiassistant.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.views.ClearEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View viewVerifyCode;
    private View viewBind;

    /**
     * Uses the window's decor view as the root to search, so every id must exist in the activity's
     * inflated layout.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;
        target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", ClearEditText.class);
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", ClearEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
        target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        viewVerifyCode = view;
        // ButterKnife's debouncing listener drops a repeat click that comes before the first one
        // has finished, so a double tap calls onViewClicked only once.
        viewVerifyCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
        target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
        viewBind = view;
        viewBind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // Binding can be released only once. A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEdit = null;
        target.llAccount = null;
        target.passwordEdit = null;
        target.tvVerifyCode = null;
        target.tvBind = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        viewVerifyCode.setOnClickListener(null);
        viewVerifyCode = null;
        viewBind.setOnClickListener(null);
        viewBind = null;
    }
}
