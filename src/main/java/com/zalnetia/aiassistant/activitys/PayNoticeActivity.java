/*
 * Payment notice screen. Its back icon closes it, and its copy label puts a fixed telephone string
 * on the clipboard through ClipboardUtils. Both clicks arrive at onViewClicked and are told apart
 * by view id.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.ClipboardUtils;

public class PayNoticeActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_copy_tel)
    TextView tvCopyTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_notice);
        unBind = ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_return, R.id.tv_copy_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_copy_tel:
                // The string is copied as it stands, and this method shows no confirmation.
                ClipboardUtils.setClipboard("13000000000");
                break;
        }
    }
}
