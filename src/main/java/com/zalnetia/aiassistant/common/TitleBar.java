/*
 * Inflated from XML through the two-argument constructor, it fills itself with view_title_bar and
 * binds its title and its right-side text and icon views, which stay package-visible for the code
 * that hosts the bar.
 */
package com.zalnetia.aiassistant.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnetia.aiassistant.R;

/**
 * 通用标题栏：返回键关闭所在的页面。
 */
public class TitleBar extends FrameLayout {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_second)
    TextView tvRightSecond;
    @BindView(R.id.tv_right_first)
    TextView tvRightFirst;
    @BindView(R.id.iv_right_second)
    ImageView ivRightSecond;
    @BindView(R.id.iv_right_first)
    ImageView ivRightFirst;
    @BindView(R.id.rl_container)
    ConstraintLayout rlContainer;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title_bar, this);
        ButterKnife.bind(this);
        // The click casts getContext() to Activity, so the bar must be inflated with an Activity
        // context, not e.g. the application one.
        ivReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }
}
