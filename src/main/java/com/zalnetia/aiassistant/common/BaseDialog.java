package com.zalnetia.aiassistant.common;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built with the given theme (e.g. R.style.HintDialogInput).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
