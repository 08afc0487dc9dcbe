/*
 * Lets the user send feedback by typing or by voice. The click handler routes the four bound
 * views. submit rejects empty input, builds a map of the text, this device's id and the current
 * time, and posts it as a request body through insertSuggestion. The loading dialog covers the
 * call and is dismissed on every outcome, and a successful reply clears the input.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.DateFormtUtils;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.views.NursEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback screen. The typed text is stored in the suggestion table with this device's id, and
 * MySuggestionActivity lists it with the replies.
 */
public class SuggestionActivity extends BaseVoiceActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_my_suggestion)
    TextView tvMySuggestion;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_input)
    NursEditText etInput;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_key_voice)
    ImageView ivKeyVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        unBind = ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_return, R.id.tv_my_suggestion, R.id.tv_submit, R.id.iv_key_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_my_suggestion:
                startActivity(MySuggestionActivity.class);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_key_voice:
                // The custom field's inner mEditText is handed to the voice dialog, which replaces
                // its text with the recognised result.
                showVoiceDialog(etInput.mEditText);
                break;
        }
    }

    private void submit() {
        String content = etInput.getText().toString();
        // isEmpty counts only null and zero-length text as empty, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.hint_input_content));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // These keys are the field names of the submitted suggestion, and the time is the current
        // date formatted with DateFormtUtils.YMD_HMS.
        map.put("submitContent", content);
        map.put("deviceId", DeviceUtils.getDeviceId(mContext));
        map.put("creatTime", DateFormtUtils.getCurrentDate(DateFormtUtils.YMD_HMS));
        showLoadingDialog();
        Call<ResponseBody> call = HttpClient.getHttpSupabase().insertSuggestion(HttpClient.getRequestBody(map));
        mNetWorkList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                cancelLoadingDialog();
                // Any non-2xx status counts as failure. Only success clears the input, so after a
                // failure the text stays for another try.
                if (response.isSuccessful()) {
                    toast(getString(R.string.suggestion_success));
                    etInput.setText("");
                } else {
                    toast(getString(R.string.suggestion_failed));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellation both land here, so the dialog is dismissed even
                // when the request never got a reply.
                cancelLoadingDialog();
                toast(getString(R.string.suggestion_failed));
            }
        });
    }
}
