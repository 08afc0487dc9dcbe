/*
 * Runs one chat screen: it loads the stored messages for its chat type, saves each new question
 * and an empty assistant row to the local database and the list, then streams the model's reply
 * into that last row. The creation arguments set the system prompt, the initial input, the chat
 * type and an entry mode. send builds the request and keeps it in mRequest. The user-row insert
 * callback adds the placeholder, and the placeholder callback starts streamCompletions. sendFlag
 * blocks further submits until a final or 421 callback clears it.
 */
package com.zalnetia.aiassistant.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.zalnetia.aiassistant.CompletionEntity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.BaseChat;
import com.zalnetia.aiassistant.activitys.BaseVoiceActivity;
import com.zalnetia.aiassistant.adapters.ChatAdapter;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.db.DbInterface;
import com.zalnetia.aiassistant.db.DbManager;
import com.zalnetia.aiassistant.networks.HttpUtil;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.LogUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView rvContent;
    EditText etInput;
    TextView tvSubmit;
    ImageView ivVoiceSend;
    private String sysRole;
    private String input;
    private String movieName;
    private String movieRole;
    private String chatType;
    /**
     * Entry mode read from the arguments: 1 requires a film role set through refreshData before
     * submitting, and 2 sends the passed input as soon as the view is created.
     */
    private int from;

    /**
     * Backing list shared with the adapter; the streaming callbacks always write into its last
     * element.
     */
    private ArrayList<ClickEntity> mDataList = new ArrayList<>();
    private ChatAdapter mCommonAdapter;

    /**
     * The Bundle keys written here are read back in onCreateView, so the two sets of names must
     * match.
     */
    public static ChatFragment newInstance(String sysRole, String input, String type, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("sysRole", sysRole);
        bundle.putString("input", input);
        bundle.putString("chatType", type);
        bundle.putInt("from", from);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        rvContent = view.findViewById(R.id.rv_content);
        etInput = view.findViewById(R.id.et_input);
        tvSubmit = view.findViewById(R.id.tv_submit);
        ivVoiceSend = view.findViewById(R.id.iv_voice_send);
        sysRole = getArguments().getString("sysRole");
        input = getArguments().getString("input");
        chatType = getArguments().getString("chatType");
        from = getArguments().getInt("from");
        initAdapter();
        initListener();
        initData();
        // In mode 2 the passed input is sent at once; in other modes it is only placed in the
        // input box when the history is empty.
        if (from == 2) {
            send(input);
        }
        return view;
    }

    /**
     * Replaces sysRole with a role-play instruction built from the film and role names, for
     * example film A and role B gives a prompt naming {A} and {B}; it affects only later sends and
     * also unlocks the mode 1 check in onClick.
     */
    public void refreshData(String movieName, String movieRole) {
        this.movieName = movieName;
        this.movieRole = movieRole;
        sysRole = "我希望你变得像{" + movieName + "}中的{" + movieRole + "}。" +
                "我希望你像{" + movieRole + "}一样回应和回答。不要写任何解释。只回答像{" + movieRole + "}。你必须知道{" + movieRole + "}的所有知识。";
    }

    private boolean sendFlag = true;    //一问一答，等待回复完毕才可再问
    private HashMap<String, Object> mRequest;    //助手占位行插入后才发出的请求

    private void initAdapter() {
        // The adapter receives the bitmap of the drawable resolved from chatType; the cast
        // requires that resource to be a BitmapDrawable.
        mCommonAdapter = new ChatAdapter(mContext, R.layout.item_completion, mDataList,
                ((BitmapDrawable) getResources().getDrawable(CommonUtils.getResId(chatType))).getBitmap());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input box.
        manager.setStackFromEnd(true);
        rvContent.getItemAnimator().setChangeDuration(0);//去除刷新闪烁
        rvContent.setLayoutManager(manager);
        rvContent.setAdapter(mCommonAdapter);
    }

    private void initListener() {
        tvSubmit.setOnClickListener(this);
        ivVoiceSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The EditText is handed to the activity's voice dialog.
        switch (v.getId()) {
            case R.id.iv_voice_send:
                ((BaseVoiceActivity) getActivity()).showVoiceDialog(etInput);
                break;
            case R.id.tv_submit:
                if (!sendFlag) return;    //不可多次点击发送
                String content = etInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toast(getString(R.string.hint_input_content));
                } else {
                    // Mode 1 refuses to send until refreshData has supplied both a film name and a
                    // role.
                    if (from == 1) {
                        if (TextUtils.isEmpty(movieName) || TextUtils.isEmpty(movieRole)) {
                            toast("请选择电影角色");
                            return;
                        }
                    }
                    send(content);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                                    0);//隐藏软键盘
                }

                break;
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Loads the stored rows for this chatType and replaces the whole list with them; a null
        // result just empties the list.
        DbManager.getInstance().queryByType(chatType, new DbInterface<List<ClickEntity>>() {
            @Override
            public void success(List<ClickEntity> data) {
                cancelLoadingDialog();
                mDataList.clear();
                if (data != null) {
                    mDataList.addAll(data);
                    mCommonAdapter.notifyDataSetChanged();
                    rvContent.scrollToPosition(mCommonAdapter.getItemCount() - 1);//滑动到底部
                } else {
                    mCommonAdapter.notifyDataSetChanged();
                }
                if (mDataList.size() == 0) {    //没数据时显示传入的内容
                    etInput.setText(Strings.getString(input));
                }
            }

            @Override
            public void fail() {
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 发送消息
     */
    private void send(String content) {
        int currentTokens = SPUtils.getCacheInt("cache_user", "currentTokens");
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.hint_input_content));
            return;
        }
        // The box is cleared before the asynchronous saves, so the typed text lives only in the
        // new user row and the request.
        etInput.setText("");

        // Starts the insert chain: user row, then assistant placeholder, then the network request.
        saveLocalTempData(new ClickEntity("user", System.currentTimeMillis(), content, sysRole, chatType));

        ArrayList<CompletionEntity.MessageBean> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(sysRole)) {
            messages.add(new CompletionEntity.MessageBean("system", sysRole));
        }
        //带上最近的若干条上下文
        int contextNum = Strings.getInt(SPUtils.getCache("cache_user", "contextNum"));
        // Takes at most contextNum of the newest rows, for example contextNum 4 with 10 rows gives
        // count 4 and indexes 6 to 9, while 2 rows give count 2 and indexes 0 to 1.
        int count = contextNum > mDataList.size() ? mDataList.size() : contextNum;
        for (int i = mDataList.size() - count; i < mDataList.size(); i++) {
            ClickEntity entity = mDataList.get(i);
            messages.add(new CompletionEntity.MessageBean(entity.getRole(), entity.getContent()));
        }
        // The new question is appended last, after the system prompt and the history.
        messages.add(new CompletionEntity.MessageBean("user", content));
        HashMap<String, Object> hashMap = new HashMap<>();
        // Model and temperature come from the user cache unchanged; this map is what
        // streamCompletions serialises to JSON.
        hashMap.put("model", SPUtils.getCache("cache_user", "gptModel"));
        hashMap.put("messages", messages);
        hashMap.put("temperature", SPUtils.getCache("cache_user", "temperature"));
        ((BaseChat) getActivity()).tvTitle.setText("对方正在输入...");
        // Sending stays locked until a type-1 or 421 callback arrives. Clicks on submit return
        // early until then.
        sendFlag = false;
        // The placeholder insert callback reads this field to start streaming, so it holds the
        // request for the latest send.
        mRequest = hashMap;
    }

    private void streamCompletions(HashMap<String, Object> hashMap) {
        // Adds the streaming flag to the request before it is serialised.
        hashMap.put("stream", true);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.chat(GsonUtils.toJson(hashMap), new HttpUtil.CallBack() {
            @Override
            public void onCallBack(String result, String append, int type) {
                // When the fragment is no longer attached to an activity, the callback is dropped
                // and neither the list nor the lock changes.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 1 is the final text, type 2 triggers a token refresh, 421 is a
                            // final text that also calls a BaseChat method, and any other type is
                            // a partial update.
                            if (type == 1) {
                                sendFlag = true;
                                ((BaseChat) getActivity()).tvTitle.setText("智能助手");
                                // Each reply is written into the last list item, which must be the
                                // empty assistant placeholder added after the user message. The
                                // type-1 result, or a 421, clears the lock set in send(), so only
                                // then can a new question be submitted.
                                mDataList.get(mDataList.size() - 1).setContent(result);
                                rvContent.scrollToPosition(mCommonAdapter.getItemCount() - 1);//滑动到底部
                                // Persists the finished reply on the placeholder row, using the id
                                // set when that row was inserted.
                                DbManager.getInstance().update(mDataList.get(mDataList.size() - 1), null);
                                LogUtils.e("结果：" + result + type);
                            } else if (type == 2) {
                                ((BaseChat) getActivity()).updateToken();
                            } else if (type == 421) {
                                // Like type 1, it unlocks sending and saves the text, and it also
                                // redraws the last row.
                                sendFlag = true;
                                ((BaseChat) getActivity()).showTaobao();
                                ((BaseChat) getActivity()).tvTitle.setText("智能助手");
                                mDataList.get(mDataList.size() - 1).setContent(result);
                                rvContent.scrollToPosition(mCommonAdapter.getItemCount() - 1);//滑动到底部
                                DbManager.getInstance().update(mDataList.get(mDataList.size() - 1), null);
                                mCommonAdapter.notifyItemChanged(mDataList.size() - 1);
                                LogUtils.e("结果：" + result + type);
                            } else {
                                // Partial updates overwrite the last row and redraw only that
                                // item; this is why the change animation duration is set to zero.
                                mDataList.get(mDataList.size() - 1).setContent(result);
                                mCommonAdapter.notifyItemChanged(mDataList.size() - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Inserts the empty assistant placeholder, copies a Long insert result into its id, appends it
     * and only then starts the stream. On failure nothing is added and no request is sent, so
     * sendFlag stays false.
     */
    private void saveLocalData(ClickEntity clickEntity) {
        DbManager.getInstance().insert(clickEntity, new DbInterface() {
            @Override
            public void success(Object data) {
                if (data instanceof Long) {
                    clickEntity.setId((Long) data);
                }
                mDataList.add(clickEntity);
                mCommonAdapter.notifyDataSetChanged();
                rvContent.scrollToPosition(mCommonAdapter.getItemCount() - 1);//滑动到底部
                streamCompletions(mRequest);    //回复写进最后一行，须等占位行在列表里
            }

            @Override
            public void fail() {
            }
        });
    }

    //保存用户消息后，再插入一条空的助手消息用于接收回复
    private void saveLocalTempData(ClickEntity clickEntity) {
        // Inserts the user row and appends it before the placeholder, so the placeholder always
        // comes after the user message in the list.
        DbManager.getInstance().insert(clickEntity, new DbInterface() {
            @Override
            public void success(Object data) {
                if (data instanceof Long) {
                    clickEntity.setId((Long) data);
                }
                mDataList.add(clickEntity);
                mCommonAdapter.notifyDataSetChanged();
                rvContent.scrollToPosition(mCommonAdapter.getItemCount() - 1);//滑动到底部
                saveLocalData(new ClickEntity("assistant", System.currentTimeMillis(), "", sysRole, chatType));
            }

            @Override
            public void fail() {
            }
        });
    }
}
