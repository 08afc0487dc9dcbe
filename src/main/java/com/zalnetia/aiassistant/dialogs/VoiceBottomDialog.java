/*
 * A full-width bottom sheet for press-and-hold voice input. Pressing the voice area starts two
 * looping pulse animations, saves the current text in beforeContent, calls startListener and hides
 * the clear and confirm buttons; releasing or cancelling stops the animations, calls stopListener
 * and brings the buttons back. setText shows beforeContent followed by new text, so each press
 * adds after what was there when it began. Confirm passes the shown text to voiceResult and
 * dismisses. The dialog is built once and can be shown again; show must be called before any touch
 * because it supplies the listener.
 */
package com.zalnetia.aiassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.interfaces.VoiceListener;

public class VoiceBottomDialog {
    private final Dialog mDialog;
    private final Window mWindow;
    private TextView mTvHint;
    private FrameLayout mFlVoice;
    private TextView mTvResult;
    private ImageView mIvVoice;
    private ImageView mIvVoice1;
    private ImageView mIvVoice2;
    private TextView mTvClear;
    private TextView mTvConfirm;
    /**
     * 语音监听
     */
    private VoiceListener mListener;
    private AnimationSet as1;
    private AnimationSet as2;
    /**
     * Text on screen when the current press began; cleared by show and by the clear button.
     */
    private String beforeContent;
    private Context mContext;

    public VoiceBottomDialog(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_voice_bottom, null);
        mTvResult = view.findViewById(R.id.tv_result);
        mTvHint =  view.findViewById(R.id.tv_hint);
        mTvClear =  view.findViewById(R.id.tv_clear);
        mFlVoice =  view.findViewById(R.id.fl_voice);
        mIvVoice =  view.findViewById(R.id.iv_voice);
        mIvVoice1 =  view.findViewById(R.id.iv_voice_1);
        mIvVoice2 =  view.findViewById(R.id.iv_voice_2);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        // The window's decor padding is zeroed and its width set to MATCH_PARENT so the sheet
        // spans the full screen width.
        mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        mWindow = mDialog.getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);

        // Animations are built once here and reused by every press.
        initListener();
        setAnim1();
        setAnim2();
        mTvConfirm.setText("确认");
    }

    private void initListener() {
        mFlVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
                // or ACTION_CANCEL for this gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mIvVoice1.startAnimation(as1);
                    mIvVoice2.startAnimation(as2);
                    // Snapshot taken before listening starts, so later setText calls append to it.
                    beforeContent = mTvResult.getText().toString();
                    mListener.startListener();
                    mTvClear.setVisibility(View.GONE);
                    mTvConfirm.setVisibility(View.GONE);
                    mTvResult.setHint("请说话...");
                    mTvHint.setVisibility(View.INVISIBLE);
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIvVoice1.clearAnimation();
                    mIvVoice2.clearAnimation();
                    mListener.stopListener();
                    mTvClear.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mTvResult.setHint("");
                    mTvHint.setVisibility(View.VISIBLE);
                    return true;
                }
                // Events other than down, up and cancel are not consumed.
                return false;
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = mTvResult.getText().toString();
                mListener.voiceResult(result);
                // The result is reported before the dialog closes.
                dismiss();
            }
        });
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvResult.setText("");
                // The snapshot must be cleared too, or the next setText would bring the old text
                // back.
                beforeContent = "";
            }
        });
    }

    /**
     * Example: with beforeContent "A", the view shows "A" followed by Strings.getString(text);
     * each call replaces the previous partial result rather than appending to it.
     */
    public void setText(String text){
        mTvResult.setText(beforeContent+ Strings.getString(text));
    }

    /**
     * Sets a new listener and resets the text and snapshot on every show.
     */
    public void show(VoiceListener listener) {
        if (mDialog != null) {
            mListener = listener;
            mTvResult.setText("");
            beforeContent = "";
            mDialog.show();
            // Gravity is applied after show, so the sheet sits at the bottom of the screen.
            mWindow.setGravity(Gravity.BOTTOM);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Inner ring grows from 1 to 1.4 times about its centre while fading from 1 to 0.5 over 800
     * ms.
     */
    private void setAnim1() {
        as1 = new AnimationSet(true);
        ScaleAnimation scale1 = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha1 = new AlphaAnimation(1, 0.5f);
        scale1.setDuration(800);
        // Repeat is set on each child animation so the pulse loops until clearAnimation on
        // release.
        scale1.setRepeatCount(Animation.INFINITE);
        alpha1.setRepeatCount(Animation.INFINITE);
        as1.setDuration(800);
        //把创建的单动画对象加入到组动画对象中
        as1.addAnimation(scale1);
        as1.addAnimation(alpha1);
    }

    /**
     * Outer ring starts where the inner one ends, scale 1.4 to 1.8 and alpha 0.5 to 0.1, so
     * together the two rings cover scale 1 to 1.8 in one 800 ms cycle.
     */
    private void setAnim2() {
        as2 = new AnimationSet(true);
        ScaleAnimation scale2 = new ScaleAnimation(1.4f, 1.8f, 1.4f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha2 = new AlphaAnimation(0.5f, 0.1f);
        scale2.setDuration(800);
        scale2.setRepeatCount(Animation.INFINITE);
        alpha2.setRepeatCount(Animation.INFINITE);
        as2.setDuration(800);
        //把创建的单动画对象加入到组动画对象中
        as2.addAnimation(scale2);
        as2.addAnimation(alpha2);
    }

}
