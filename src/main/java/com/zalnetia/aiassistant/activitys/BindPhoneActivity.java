/*
 * Runs the screen that links a phone number to the account in two steps: request a code, then
 * bind. Tapping the verify-code view opens PhoneCodeDialog, and its confirmed code and uuid go to
 * phoneCode. phoneCode stores the server's phoneUuid in phoneCodeUUid and starts a one-second
 * countdown on mHandlerTimer that blocks further code requests. bind later sends phone, code and
 * that stored uuid as one RSA-encrypted value. On success it posts an event, caches the phone and
 * closes the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.dialogs.PhoneCodeDialog;
import com.zalnetia.aiassistant.interfaces.StrInterface;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.RsaUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.ClearEditText;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.account_edit)
    ClearEditText accountEdit;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.password_edit)
    ClearEditText passwordEdit;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    /**
     * inputPhone and inputCode hold the localized prompts, used both as the edit hints and as the
     * toast text when a field is left empty.
     */
    private String inputPhone;
    private String inputCode;
    /**
     * The handler drives the countdown by reposting the single runnable built in initTimer.
     */
    private Handler mHandlerTimer = new Handler();
    private Runnable runnable;
    /**
     * Filled only by a successful phoneCode response and sent unchanged by bind, so it stays null
     * until a code request has succeeded.
     */
    private String phoneCodeUUid;
    /**
     * Seconds left in the countdown. It starts at 0, so the first code request is allowed, and any
     * tap on the verify-code view is ignored while it is above 0.
     */
    private int DURATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        unBind = ButterKnife.bind(this);
        inputPhone = getString(R.string.enter_phone);
        accountEdit.setHint(inputPhone);
        inputCode = getString(R.string.enter_code);
        passwordEdit.setHint(inputCode);
        // The runnable must exist before a phoneCode success posts it, so initTimer runs here in
        // onCreate.
        initTimer();
    }

    @OnClick({R.id.tv_verify_code, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_code:
                if (DURATION > 0) return;
                String phone = accountEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, inputPhone, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog gathers a code and a uuid and passes them to phoneCode only when
                    // its confirm button is pressed.
                    new PhoneCodeDialog.Builder().rightBtn(getString(R.string.confirm), new StrInterface() {
                        @Override
                        public void onClick(String code, String uuid) {
                            phoneCode(code, uuid);
                        }
                    }).build(mContext);
                }
                break;
            case R.id.tv_bind:
                bind();
                break;
        }
    }

    /**
     * Checks that both fields are filled, then sends the bind request and leaves the screen open
     * on any failure.
     */
    private void bind() {
        String phone = accountEdit.getText().toString();
        String code = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, inputPhone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, inputCode, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phoneCode", code);
        map.put("phoneCodeUUid", phoneCodeUUid);
        // The three values are serialized to JSON and encrypted with the RSA public key, and only
        // the result is sent, under the single key "ciphertext".
        String toJson = GsonUtils.getGson().toJson(map);
        String encryptByPublicKey = RsaUtils.encryptByPublicKey(toJson);
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("ciphertext", encryptByPublicKey);
        showLoadingDialog();
        Call<Object> call = HttpClient.getHttpApi().bindPhone(HttpClient.getRequestBody(map1));
        mNetWorkList.add(call);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                cancelLoadingDialog();
                // A null response or body leaves the screen as it is, with only the loading dialog
                // dismissed.
                if (response == null || response.body() == null) {
                    return;
                }
                // Type 3001 tells other subscribers the phone is bound. The cached number is the
                // phone text captured when bind was tapped, not whatever the field holds now.
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setType(3001);
                EventBus.getDefault().post(eventBusMsg);
                SPUtils.setCache("cache_user", "custPhone", phone);
                finish();

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                cancelLoadingDialog();
            }
        });

    }

    private void initTimer() {
        String countdown = getString(R.string.countdown);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace after phoneCode sets 60: the first run shows countdown(59) and reposts.
                // Each later second counts down to 1, and the run that reaches 0 shows the
                // reacquire text and stops reposting.
                DURATION--;
                if (DURATION <= 0) {
                    tvVerifyCode.setText(R.string.reacquire);
                } else {
                    tvVerifyCode.setText(countdown + "(" + DURATION + ")");
                    mHandlerTimer.postDelayed(runnable, 1000);
                }

            }
        };
    }

    /**
     * Asks the server to send a code to the current phone text, passing the dialog's code and
     * uuid. Only a non-null body counts as success.
     */
    private void phoneCode(String code, String uuid) {
        String phone = accountEdit.getText().toString();
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("codeUUid", uuid);
        Call<Object> call = HttpClient.getHttpApi().phoneCode(HttpClient.getRequestBody(map));
        mNetWorkList.add(call);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                cancelLoadingDialog();
                if (response == null || response.body() == null) {
                    // On an error the server's JSON "message" is shown. No error body (an empty
                    // success), an unreadable body, non-JSON text or a missing "message" falls back
                    // to code_error.
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody == null) {
                        toast(getString(R.string.code_error));
                        return;
                    }
                    BufferedSource bodySource = responseBody.source();
                    try {
                        String s = new String(bodySource.readByteArray());
                        JSONObject jsonObject = new JSONObject(s);
                        toast((String) jsonObject.get("message"));
                    } catch (IOException | JSONException e) {
                        toast(getString(R.string.code_error));
                    }
                    return;
                }
                // Restarts the countdown. post runs the first tick at once, so the label changes
                // immediately.
                DURATION = 60;
                mHandlerTimer.post(runnable);
                // The body is declared as Object, so Gson hands it back as a LinkedTreeMap, and
                // phoneUuid is read from that map for the later bind.
                LinkedTreeMap map1 = (LinkedTreeMap) response.body();
                phoneCodeUUid = Strings.getString(map1.get("phoneUuid"));
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                cancelLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick before the activity is torn down, so the runnable does not
        // update the label after the screen is gone.
        mHandlerTimer.removeCallbacks(runnable);
        super.onDestroy();
    }
}
