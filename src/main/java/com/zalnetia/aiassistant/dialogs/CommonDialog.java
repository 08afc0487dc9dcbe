/*
 * Builds and at once shows a title-less message dialog with two buttons, from values collected by
 * a Builder. The constructor inflates the layout, fills in the message and the two button labels,
 * falling back to default labels when one is empty, and wires both buttons to dismiss. Only the
 * right button then forwards its click to a listener.
 */
package com.zalnetia.aiassistant.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.BaseDialog;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.interfaces.ViewInterface;

/**
 * Message dialog with two buttons; build() shows it. The left button only closes, the right one
 * closes and calls its listener.
 */
public class CommonDialog {
    private final BaseDialog mDialog;

    /**
     * Collects the texts and the right-button listener; each setter returns the builder for
     * chaining, and nothing is checked until build.
     */
    public static class Builder {
        private String left;
        private String right;
        private String message;
        private ViewInterface mRightListener;

        public Builder leftBtn(String tip) {
            left = tip;
            return this;
        }

        public Builder rightBtn(String tip, ViewInterface listener) {
            right = tip;
            mRightListener = listener;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Constructing the dialog also shows it, so callers need no separate show call.
         */
        public CommonDialog build(Context context) {
            return new CommonDialog(context, this);
        }
    }

    public CommonDialog(Context context, final Builder builder) {
        mDialog = new BaseDialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_common_ui, null);
        TextView tvMessage = view.findViewById(R.id.tv_common_message);
        TextView tvLeft = view.findViewById(R.id.tv_common_left);
        TextView tvRight = view.findViewById(R.id.tv_common_right);
        tvMessage.setText(Strings.getString(builder.message));
        // A null or empty label falls back to the default text, so leftBtn and rightBtn are
        // optional.
        tvLeft.setText(TextUtils.isEmpty(builder.left) ? "取消" : builder.left);
        tvRight.setText(TextUtils.isEmpty(builder.right) ? "确认" : builder.right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, which receives the clicked right-button
                // view.
                mDialog.dismiss();
                if (builder.mRightListener != null) {
                    builder.mRightListener.onClick(v);
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }
}
