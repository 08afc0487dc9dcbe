/*
 * Runs one writing tool. It shows a title, hint and icon passed in the launch intent and lets the
 * user fill the input with one of three preset examples or by voice. It then sends the text as a
 * streamed chat completion whose chunks are appended to a result field. onClick dispatches every
 * button, and send builds the message list and hands it to streamCompletions. That method's
 * callback updates the screen on the UI thread and stores the finished answer as a history entry.
 * The sendFlag field, shared by onClick, send and that callback, blocks a second request until the
 * stream ends.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.zalnetia.aiassistant.CompletionEntity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.db.DbInterface;
import com.zalnetia.aiassistant.db.DbManager;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.networks.HttpUtil;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.PicassoUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.NursEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WriteActivity extends BaseChat implements View.OnClickListener {

    /**
     * All but etTag come from intent extras in onCreate and may be null, and they are passed
     * through Strings.getString before display. etTag records which of the two input fields has
     * focus.
     */
    private String name, hint, chatType, inputOne, inputTwo, inputThree, sysRole, img, etTag;
    /**
     * True when no request is running. send clears it, and only the callback for types 1 and 421
     * sets it again.
     */
    private boolean sendFlag = true;

    private ImageView ivIcon, ivReturn, ivKeyVoice;
    private TextView tvTitle, tvCreate, tvCopy, tvHint, tvHistory, tvOne, tvTwo, tvThree;
    private EditText etResult;
    private NursEditText etInput, etUpper;
    private LinearLayout llUpper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        name = getIntent().getStringExtra("name");
        chatType = getIntent().getStringExtra("chatType");
        inputOne = getIntent().getStringExtra("inputOne");
        inputTwo = getIntent().getStringExtra("inputTwo");
        inputThree = getIntent().getStringExtra("inputThree");
        hint = getIntent().getStringExtra("hint");
        sysRole = getIntent().getStringExtra("sysRole");
        img = getIntent().getStringExtra("img");

        // Extras are read first because initView uses name, hint, chatType and img.
        initView();
        initListener();
    }

    private void initView() {
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        tvHistory = findViewById(R.id.tv_history);
        tvHint = findViewById(R.id.tv_hint);
        tvOne = findViewById(R.id.tv_one);
        tvTwo = findViewById(R.id.tv_two);
        tvThree = findViewById(R.id.tv_three);
        etInput = findViewById(R.id.et_input);
        tvCreate = findViewById(R.id.tv_create);
        tvCopy = findViewById(R.id.tv_copy);
        etResult = findViewById(R.id.et_result);
        etUpper = findViewById(R.id.et_upper);
        llUpper = findViewById(R.id.ll_upper);
        llVoice = findViewById(R.id.ll_voice);
        ivKeyVoice = findViewById(R.id.iv_key_voice);

        tvTitle.setText(Strings.getString(name));
        tvHint.setText(Strings.getString(hint));
        // The extra upper field is shown only for the xiaoshuo chat type. This matches send, which
        // adds that field's text as an assistant message only for this type.
        if ("xiaoshuo".equals(chatType))
            llUpper.setVisibility(View.VISIBLE);

        // The icon path from the intent is appended to the client's base URL.
        PicassoUtils.setNetImg(HttpClient.URL + img, mContext, ivIcon);
    }

    private void initListener() {
        ivReturn.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        ivKeyVoice.setOnClickListener(this);

        // The focus listeners go on the inner mEditText of each NursEditText. Losing focus clears
        // etTag, so the voice button acts only while one of the two fields has focus.
        etInput.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTag = "etInput";
                } else
                    etTag = "";
            }
        });
        etUpper.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTag = "etUpper";
                } else
                    etTag = "";
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_key_voice:
                // Voice input goes into whichever field last gained focus. When etTag is empty or
                // null, neither branch runs.
                if ("etInput".equals(etTag)) {
                    showVoiceDialog(etInput.mEditText);
                } else if ("etUpper".equals(etTag)) {
                    showVoiceDialog(etUpper.mEditText);
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_copy:
                // Copying is refused while the result field is empty, for example before the first
                // chunk arrives.
                if (TextUtils.isEmpty(etResult.getText().toString())) {
                    toast(getString(R.string.waitPlease));
                    return;
                }
                ClipboardUtils.setClipboardNo(etResult.getText().toString());
                toast("复制成功");
                break;
            case R.id.tv_create:
                if (!sendFlag) return;    //不可多次点击生成
                // An empty input is rejected before any request state changes, so sendFlag stays
                // true.
                if (TextUtils.isEmpty(etInput.getText())) {
                    toast(getString(R.string.hint_input_content));
                    return;
                }

                send();
                break;
            case R.id.tv_history:
                Bundle bundle = new Bundle();
                bundle.putString("chatType", chatType);
                bundle.putString("name", name);
                startActivity(HistoryActivity.class, bundle);
                break;
            case R.id.tv_one:
                // Each preset clears the old result before putting its example text into the
                // input.
                etResult.setText("");
                etInput.setText(Strings.getString(inputOne));
                break;
            case R.id.tv_three:
                etResult.setText("");
                etInput.setText(Strings.getString(inputThree));
                break;
            case R.id.tv_two:
                etResult.setText("");
                etInput.setText(Strings.getString(inputTwo));
                break;
        }
    }

    private void send() {
        SPUtils.getCacheInt("cache_user", "currentTokens");

        // Messages go in the order system, assistant, user. With a non-empty sysRole and chatType
        // xiaoshuo the list holds three messages; otherwise it holds two or one.
        List<CompletionEntity.MessageBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(sysRole)) {
            list.add(new CompletionEntity.MessageBean("system", sysRole));
        }
        if ("xiaoshuo".equals(chatType)) {
            list.add(new CompletionEntity.MessageBean("assistant", etUpper.getText()));
        }
        list.add(new CompletionEntity.MessageBean("user", etInput.getText()));

        HashMap<String, Object> params = new HashMap<>();
        // Model and temperature are taken from the user cache as stored, with no defaults applied
        // here.
        params.put("model", SPUtils.getCache("cache_user", "gptModel"));
        params.put("messages", list);
        params.put("temperature", SPUtils.getCache("cache_user", "temperature"));

        // The copy button and result field become visible before the request starts, and the
        // creating hint shows until text arrives.
        tvCopy.setVisibility(View.VISIBLE);
        etResult.setVisibility(View.VISIBLE);
        etResult.setHint(R.string.creating);
        etResult.requestFocus();

        // sendFlag stays false until the stream reports type 1 or 421.
        sendFlag = false;
        streamCompletions(params);
    }

    private void streamCompletions(HashMap<String, Object> maps) {
        // Adds stream true to the caller's map itself, then serializes the whole map to JSON with
        // GsonUtils.
        maps.put("stream", true);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.chat(GsonUtils.toJson(maps), new HttpUtil.CallBack() {
            @Override
            public void onCallBack(String result, String append, int type) {
                // Each branch touches views or fields used by the views, so the work is run on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 ends the stream: the title is reset, and the full result is saved
                        // with the input text as a history entry stamped with the current time.
                        if (type == 1) {
                            sendFlag = true;
                            //历史记录
                            tvTitle.setText(Strings.getString(name));
                            saveLocalData(new ClickEntity("assistant", System.currentTimeMillis(), result, 0L, sysRole, chatType, etInput.getText()));
                        } else if (type == 2) {
                            // Type 2 only refreshes the token count and leaves the result text as
                            // it is.
                            updateToken();
                        } else if (type == 421) {
                            // Type 421 also ends the request, replacing the whole result field
                            // with result and moving the cursor to its end.
                            sendFlag = true;
                            etResult.setText(result);
                            etResult.setSelection(result.length());

                            showTaobao();
                        } else {
                            // Any other type appends the new chunk.
                            etResult.append(append);
                            // The cursor position uses the length of result, not of the appended
                            // chunk.
                            etResult.setSelection(result.length());
                        }
                    }
                });
            }
        });
    }

    private void saveLocalData(ClickEntity clickEntity) {
        // On success, a Long result is taken as the new row id and written back into the entity.
        // Any other result type leaves the id untouched.
        DbManager.getInstance().insert(clickEntity, new DbInterface() {
            @Override
            public void success(Object obj) {
                if (obj instanceof Long) {
                    clickEntity.setId((long) obj);
                }
            }

            @Override
            public void fail() {

            }
        });
    }
}
