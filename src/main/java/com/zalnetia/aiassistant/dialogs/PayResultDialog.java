/*
 * Shows a dialog that lets the user re-check whether an order has been paid. The left button only
 * closes the dialog; the right one calls resultRefresh, which shows a loading indicator and asks
 * the server about the order number. A body of exactly "1" closes the dialog and fires the
 * listener; any other body or a failed request keeps the dialog open, rewrites the message and
 * relabels the right button "刷新" so the user can try again.
 */
package com.zalnetia.aiassistant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.CommonUtils;

import okhttp3.ResponseBody;

public class PayResultDialog {
    private final Dialog mDialog;
    private Context mContext;
    private TextView mTvMessage;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Fired once, with no arguments, when the server confirms payment.
     */
    private NetWorkListener mListener;

    public PayResultDialog(Context context, final String orderNum, final NetWorkListener listener) {
        mContext = context;
        mListener = listener;
        mDialog = new Dialog(context, R.style.HintDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_pay_result, null);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);

        mDialog.setContentView(view);
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultRefresh(orderNum);
            }
        });
        mDialog.show();
    }

    /**
     * Each tap sends a new request; the loading indicator is shown first and hidden in both the
     * success and failure paths.
     */
    private void resultRefresh(String orderNum) {
        CommonUtils.showLoadProgress(mContext);
        HttpClient.getHttpApi().orderNum(orderNum)
                .enqueue(new BaseBack<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody data) {
                        CommonUtils.dismissLoadProgress();
                        if (data!=null){
                            try {
                                // string() reads the whole body, which OkHttp lets a ResponseBody
                                // do only once.
                                String result = data.string();
                                // Only the exact text "1" counts as paid; "0", an empty body or
                                // anything else takes the retry branch.
                                if ("1".equals(result)){
                                    mDialog.dismiss();
                                    mListener.onClick();
                                }else {
                                    mTvMessage.setText(Strings.getString("查询订单未支付，再刷新试试？"));
                                    mTvRight.setText("刷新");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int errorNo, String errorMsg) {
                        CommonUtils.dismissLoadProgress();
                        CommonUtils.showToast(errorMsg);
                        // Failures show the error twice: as a toast and as the dialog message.
                        mTvMessage.setText(Strings.getString(errorMsg));
                        mTvRight.setText("刷新");
                    }
                });
    }
}
