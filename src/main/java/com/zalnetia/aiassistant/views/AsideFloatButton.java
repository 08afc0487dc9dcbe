/*
 * Builds a text button in code and lays it over the activity's root content frame at the side
 * given by mGravity, vertically centred; show attaches it and destory detaches it.
 */
package com.zalnetia.aiassistant.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.DeviceUtil;

/**
 * A button floating over the activity's content at one side, vertically centred. gravity is the
 * side, e.g. Gravity.LEFT or Gravity.RIGHT.
 */
public class AsideFloatButton {
    private final Activity mActivity;
    private final TextView mButton;
    private final int mGravity;

    public AsideFloatButton(Activity activity, int gravity) {
        mActivity = activity;
        mGravity = gravity;
        mButton = new TextView(activity);
        mButton.setText(R.string.ui_float_chat);
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundResource(R.drawable.shape_red_20);
        // 10 dp in pixels on all four sides, e.g. 30 px at density 3.
        int padding = DeviceUtil.dp2px(10);
        mButton.setPadding(padding, padding, padding, padding);
    }

    public void show() {
        // Android throws when a view that already has a parent is added, so show must not run
        // again until destory has removed the button.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mGravity | Gravity.CENTER_VERTICAL);
        ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(mButton, lp);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void destory() {
        // Does nothing when the button is not attached.
        ViewGroup parent = (ViewGroup) mButton.getParent();
        if (parent != null) {
            parent.removeView(mButton);
        }
    }
}
