/*
 * Shows a modal consent dialog as soon as it is constructed. The message text holds two clickable
 * spans, and each opens H5Activity with a "from" code and a URL. The agree button stores a consent
 * flag and closes the dialog. The decline button only forwards the click to the caller's
 * ViewInterface. The dialog is not cancelable, so back presses and outside taps do nothing, and
 * closing it is left to the agree button or the listener.
 */
package com.zalnetia.aiassistant.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.H5Activity;
import com.zalnetia.aiassistant.interfaces.ViewInterface;
import com.zalnetia.aiassistant.utils.SPUtils;

public class AgreementDialog {

    private TextView mTvMessage;
    private TextView mTvAgree;
    private TextView mTvNoAgree;
    private ImageView mIvDelete;

    private Dialog mDialog;
    private Context mContext;

    /**
     * The constructor builds, wires and shows the dialog in one step. The context should be an
     * Activity, because it backs the Dialog window and it calls startActivity without
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public AgreementDialog(final Context context, final ViewInterface mListener) {
        mContext = context;
        mDialog = new Dialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_agreement, null);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvAgree = view.findViewById(R.id.tv_agree);
        mTvNoAgree = view.findViewById(R.id.tv_no_agree);
        // 设置Dialog点击外部空白处Dialog不消失
        mDialog.setCancelable(false);
        mDialog.setContentView(view);

        SpannableString message = new SpannableString("请你务必审慎阅读、充分理解"+"'用户协议'和'" +
                "隐私政策'"+"各条款，包括但不限于，为了更好的向你提供服务，" +
                "我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "你可阅读《用户协议》和《隐私协议》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
        /** 用户协议*/
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The "from" extra tells H5Activity which page was asked for: 1 here for the
                // terms, 2 for the privacy span below.
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("from",1);
                intent.putExtra("url","https://terms.example/");
                context.startActivity(intent);
            }

            // Overriding updateDrawState replaces the default link look, so the span is drawn in
            // the theme color with no underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(ContextCompat.getColor(context,R.color.color_theme));
            }
        };

        /** 隐私政策*/
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("from",2);
                intent.putExtra("url","https://policy.example");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(ContextCompat.getColor(context,R.color.color_theme));
            }
        };

        /** 设置部分文字点击事件 ， 实现部分点击，部分不可点击*/
        message.setSpan(termsSpan,86,92, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both spans use fixed character offsets into message. With SPAN_INCLUSIVE_EXCLUSIVE,
        // 86..92 covers indexes 86 to 91, which is six characters, and 93..99 works the same way.
        // Any edit to the text before or inside these ranges means recomputing both pairs.
        message.setSpan(privacySpan,93,99, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
        // and the links would not respond.
        mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());//重要步骤，增强的textview
        mTvMessage.setText(message);

        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is recorded as the string "1" under "file_data"/"is_first" before
                // closing. Declining never writes this value.
                SPUtils.setCache("file_data","is_first","1");
                mDialog.dismiss();
            }
        });

        mTvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here and stays on screen unless the listener acts.
                mListener.onClick(view);
            }
        });

        // Each new AgreementDialog shows another dialog at once, with no check for one already
        // showing.
        mDialog.show();
    }
}
