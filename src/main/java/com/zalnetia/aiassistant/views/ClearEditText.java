/*
 * An edit field that shows a clear icon on its right only while it has focus and holds text, and
 * empties itself when that icon is tapped. Focus changes and every text change both run
 * updateClearIcon, and the touch handler reads the right drawable slot to know whether the icon is
 * showing.
 */
package com.zalnetia.aiassistant.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end. The icon shows while the field has focus and text; a tap
 * on it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables needs bounds; a square the size of the text, e.g. 42 px text gives
        // a 42 by 42 icon.
        mClearDrawable.setBounds(0, 0, size, size);
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the first state; a new field has no focus, so the icon starts hidden.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Only the right slot changes, so left, top or bottom drawables set in the layout are
        // kept.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点在清除图标上: 清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Emptying the text fires onTextChanged, which hides the icon again; returning true
            // keeps the base handler from seeing this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
