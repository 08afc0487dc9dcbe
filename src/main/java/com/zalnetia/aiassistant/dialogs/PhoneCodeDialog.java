/*
 * Asks the user to type an image verification code and hands it back with the id of the image it
 * answers. Builder collects optional button labels and three StrInterface callbacks; build creates
 * the dialog, which shows at once and fetches the first image. imgCode reads a map holding a
 * base64 image and a uuid, draws the image and keeps the uuid in codeUUid, replacing both on each
 * refresh. The right button requires non-empty input, then dismisses and passes code and uuid to
 * its listener; the left button dismisses and passes two empty strings. The dismiss listener fires
 * on every dismissal, including those caused by either button.
 */
package com.zalnetia.aiassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.interfaces.StrInterface;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.BitmapUtils;
import com.zalnetia.aiassistant.utils.CommonUtils;

import java.util.HashMap;

public class PhoneCodeDialog {
    /**
     * Public, so callers can reach the underlying dialog directly.
     */
    public Dialog mHintDialog;
    private TextView mTvLeft;
    private TextView mTvRight;
    private EditText mEtCode;
    private ImageView mIvImageCode;
    private Context mContext;
    /**
     * Uuid of the most recently loaded image; null until a fetch succeeds, and replaced on each
     * successful refresh so it matches the image on screen.
     */
    private String codeUUid;

    public static class Builder {
        private String right;
        private String left;
        private StrInterface mLeftListener;
        private StrInterface mRightListener;
        private StrInterface mDismissListener;

        /**
         * Registers the callback run whenever the dialog is dismissed, by a button or otherwise.
         */
        public Builder dissmiss(StrInterface listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder leftBtn(String tip, StrInterface listener) {
            left = tip;
            mLeftListener = listener;
            return this;
        }

        public Builder rightBtn(String tip, StrInterface listener) {
            right = tip;
            mRightListener = listener;
            return this;
        }

        /**
         * Label-only overloads leave any listener already set untouched.
         */
        public Builder leftBtn(String tip) {
            left = tip;
            return this;
        }

        public Builder rightBtn(String tip) {
            right = tip;
            return this;
        }

        /**
         * Building shows the dialog immediately; there is no separate show step.
         */
        public PhoneCodeDialog build(Context context) {
            return new PhoneCodeDialog(context, this);
        }
    }
    public PhoneCodeDialog(Context mContext, final Builder builder) {
        this.mContext = mContext;
        mHintDialog = new Dialog(mContext, R.style.HintDialog);
        mHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.dialog_phone_code, null);
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        mIvImageCode = view.findViewById(R.id.iv_image_code);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        initView(builder);
        //设置自定义的dialog
        mHintDialog.setContentView(view);
        //显示dialog
        mHintDialog.show();
        //销毁监听
        dissmissListener(builder);
        // The first image is requested after the dialog is on screen; it appears when the response
        // arrives.
        imgCode();
    }

    private void dissmissListener(final Builder builder) {
        mHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.mDismissListener != null) {
                    // The dismiss callback gets two empty strings, since dismissal carries no
                    // code.
                    builder.mDismissListener.onClick("","");
                }
            }
        });
    }

    private void initView(final Builder builder) {
        // A null or empty label falls back to the default text.
        mTvLeft.setText(TextUtils.isEmpty(builder.left) ? "取消" : builder.left);
        mTvRight.setText(TextUtils.isEmpty(builder.right) ? "确认" : builder.right);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDialog.dismiss();
                if (builder.mLeftListener != null) {
                    builder.mLeftListener.onClick("","");
                }
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEtCode.getText().toString();
                // Empty input only shows a toast; the dialog stays open and no listener runs.
                if (TextUtils.isEmpty(code)){
                    CommonUtils.showToast("请输入验证码");
                    return;
                }
                mHintDialog.dismiss();
                if (builder.mRightListener != null) {
                    // Passes the typed code and the uuid of the current image; the uuid is null if
                    // no image has loaded yet.
                    builder.mRightListener.onClick(code, codeUUid);
                }
            }
        });
        mIvImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image fetches a new image and uuid, which also retries after a
                // failed load.
                imgCode();
            }
        });
    }

    /**
     * Fetches an image code; the response map is read through the keys "img" and "uuid".
     */
    private void imgCode() {
        HttpClient.getHttpApi().imgCode()
                .enqueue(new BaseBack<HashMap<String, String>>() {
                    @Override
                    protected void onSuccess(HashMap<String, String> data) {
                        if (data != null) {
                            String img = data.get("img");
                            codeUUid = data.get("uuid");
                            // The base64 text is decoded to a Bitmap, which Glide then loads into
                            // the image view.
                            Bitmap bitmap = BitmapUtils.handleBase64ToBitmap(img);
                            Glide.with(mContext).load(bitmap).into(mIvImageCode);
                        }
                    }

                    // Failures are ignored: the old image and uuid stay, and the user can tap the
                    // image to retry.
                    @Override
                    protected void onFailed(int errorNo, String errorMsg) {
                    }
                });
    }
}
