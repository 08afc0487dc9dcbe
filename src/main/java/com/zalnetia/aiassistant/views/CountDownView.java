/*
 * A text view that counts down three seconds, showing the remaining whole seconds on each
 * one-second tick and telling its listener when the count starts and ends. start cancels any
 * earlier timer first, and stop only cancels, so a stopped count never reaches onFinishCount.
 */
package com.zalnetia.aiassistant.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnetia.aiassistant.R;

/**
 * Skip button of the splash screen that counts down from 3 s, e.g. "跳过 3".
 */
public class CountDownView extends AppCompatTextView {

    private CountDownTimer mTimer;
    private CountDownTimerListener mListener;

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        // Cancels a running timer so that a restart does not leave two counting at once.
        stop();
        // LaunchActivity sets the listener after start(), so it may still be null here
        if (mListener != null) {
            mListener.onStartCount();
        }
        mTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // (millis + 999) / 1000 rounds up: 2990 ms left shows 3, and 1990 ms shows 2.
                setText(getContext().getString(R.string.ui_skip_count, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinishCount();
                }
            }
        }.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
