/*
 * Shows a single-field input dialog as soon as it is constructed, with a title taken from
 * R.string.coinduihuan. Confirm closes the dialog and passes the typed text to EditInterface only
 * when it is non-empty. Cancel just closes the dialog.
 */
package com.zalnetia.aiassistant.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.BaseDialog;

public class EditDialog {
    private TextView mTitle;
    private EditText mEditeNumber;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private BaseDialog mHintDialog;
    private View view;

    public EditDialog(Context context, final EditInterface mListener) {
        // The dialog uses BaseDialog with the HintDialogInput style, and the title bar is removed
        // before the content view is set.
        mHintDialog = new BaseDialog(context, R.style.HintDialogInput);
        mHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(context, R.layout.dialog_edit, null);
        mTitle = view.findViewById(R.id.title);
        mTitle.setText(context.getString(R.string.coinduihuan));
        mEditeNumber = view.findViewById(R.id.ettext);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mHintDialog.setContentView(view);

        // The listeners are attached after show(), but within the same constructor call, before
        // any touch can be handled.
        mHintDialog.show();

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHintDialog.dismiss();
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and the text is read from the EditText
                // afterwards. An empty field closes the dialog with no callback. Whitespace-only
                // text still reaches the listener, because TextUtils.isEmpty checks only for null
                // or zero length.
                mHintDialog.dismiss();
                String text = mEditeNumber.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    mListener.onClick(text);
                }
            }
        });
    }


    /**
     * This callback receives the confirmed non-empty text. It is a separate type from
     * EditeDialog.EditInterface, even though the two have the same shape.
     */
    public interface EditInterface {
        void onClick(String text);
    }


}
