/*
 * Builds the account and settings screen: it fills the views from the "cache_user" cache and lets
 * the user change nickname, avatar, chat model, context count, temperature and token limit. Each
 * setting change writes the new value to that cache first and then calls updateChatGptConfig,
 * which reads all four settings back from the cache and posts them. The cache is therefore the
 * state shared between the views, the server calls and the rest of the app. An avatar change runs
 * through a permission request on HomeActivity, a photo picker started with REQUEST_CODE,
 * onActivityResul, uploadFile and then updateUseInfo. Coin balance and membership date are fetched
 * by initData and again after a code is redeemed.
 */
package com.zalnetia.aiassistant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.BindPhoneActivity;
import com.zalnetia.aiassistant.activitys.ChargeListActivity;
import com.zalnetia.aiassistant.activitys.H5Activity;
import com.zalnetia.aiassistant.activitys.HomeActivity;
import com.zalnetia.aiassistant.activitys.PayNoticeActivity;
import com.zalnetia.aiassistant.activitys.QuestionActivity;
import com.zalnetia.aiassistant.activitys.SuggestionActivity;
import com.zalnetia.aiassistant.base.BaseEntity;
import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.common.PhotoDialog;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.dialogs.BottomPayDialog;
import com.zalnetia.aiassistant.dialogs.EditDialog;
import com.zalnetia.aiassistant.dialogs.EditeDialog;
import com.zalnetia.aiassistant.dialogs.MiddleDialog;
import com.zalnetia.aiassistant.dialogs.PayResultDialog;
import com.zalnetia.aiassistant.entitys.CustInfoEntity;
import com.zalnetia.aiassistant.entitys.ModelEntity;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.interfaces.OneStrListener;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.networks.NetWorks;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zalnetia.aiassistant.utils.LogUtils;
import com.zalnetia.aiassistant.utils.PicassoUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field is assigned in initViewListener, and every clickable row is routed through the
 * single switch in onClick.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    ImageView ivHead;
    ImageView ivEditor;
    LinearLayout llAccount;
    LinearLayout llOrder;
    LinearLayout llAd;
    LinearLayout llRelevance;
    LinearLayout llVip;
    ImageView ivModel;
    LinearLayout llTemperature;
    LinearLayout llSuggestion;
    LinearLayout llQuestion;
    LinearLayout llVersion;
    LinearLayout llAgreement;
    LinearLayout llSecret;
    TextView tvVersionName;
    TextView tvCheckVersion;
    TextView tvUse;//智币
    TextView tvGoVip;
    TextView tvModel;
    TextView tvPhone;
    TextView tvTime;//会员时间
    TextView tvTemperature;
    SeekBar seekBar;
    TextView tvRate;
    TextView tvRelevance;
    TextView tvAccount;//昵称
    TextView tvExchange;
    LinearLayout llModel;
    LinearLayout llPhone;
    LinearLayout llFirst;
    ImageView ivShare;
    ImageView ivVipNotice;
    /**
     * Read from the cache in onCreateView. Only the value 1 makes the model row clickable and
     * shows its icon; any other value pins the model to the 3.5 value.
     */
    private int isModel4; //0 3.5
    private boolean isRewarded = false;
    private List<String> mRelevanceList = new ArrayList<>();
    /**
     * Holds the name, value and remark entries shown by the model and temperature pickers.
     * initDown fills these lists, and each picker writes the picked entry's value to the cache.
     */
    private List<ModelEntity> mModelList = new ArrayList<>();
    private List<ModelEntity> mTemperatureList = new ArrayList<>();
    /**
     * The slider's upper limit, 3000 or 5000, set by setMaxTokens and read by the progress label
     * in initListener.
     */
    private int maxTokens = 3000;
    /**
     * Both image paths (camera only and gallery) start their picker with this code, and
     * onActivityResul accepts results only for it.
     */
    private int REQUEST_CODE = 1111;

    /**
     * The arguments Bundle is empty; all state comes from the cache once the view is created.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run first, because every view field used below is assigned there by findViewById.
        initViewListener(view);
        isModel4 = SPUtils.getCacheInt("cache_user", "isModel4");
        int isPayment = SPUtils.getCacheInt("cache_user", "isPayment");
        // When isModel4 is 1, the label shows MODEL-3.5 only if the cached model equals the 3.5
        // value. Any other cached value, including an absent one, shows MODEL-4.
        if (isModel4 == 1) {
            ivModel.setVisibility(View.VISIBLE);
            String gptModel = SPUtils.getCache("cache_user", "gptModel");
            tvModel.setText("gpt-3.5-turbo".equals(gptModel) ? "MODEL-3.5" : "MODEL-4");
        } else {
            ivModel.setVisibility(View.INVISIBLE);
            tvModel.setText("MODEL-3.5");
            // Overwriting the cached model here, before setMaxTokens on the next lines, makes the
            // slider limit 3000 for users without the model-4 flag.
            SPUtils.setCache("cache_user", "gptModel", "gpt-3.5-turbo");
        }
        FrameLayout.LayoutParams llparamsAll = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // isPayment 0 gives no top margin; any other value pushes the first block down by 60 dp,
        // converted through DeviceUtil.dp2px.
        if (isPayment == 0) {
            llparamsAll.topMargin = DeviceUtil.dp2px(0);
        } else {
            llparamsAll.topMargin = DeviceUtil.dp2px(60);
        }
        llFirst.setLayoutParams(llparamsAll);
        setMaxTokens();
        tvUse.setText("智币：" + SPUtils.getCache("cache_user", "surplusFlow"));
        // contextNum is cached as a string, such as "3", and is shown as it is.
        tvRelevance.setText(SPUtils.getCache("cache_user", "contextNum"));
        if (!TextUtils.isEmpty(SPUtils.getCache("cache_user", "headImg"))) {
            PicassoUtils.setNetImg(SPUtils.getCache("cache_user", "headImg"), mContext, ivHead);
        }
        tvAccount.setText(Strings.getString(SPUtils.getCache("cache_user", "custName")));
        String temperature = SPUtils.getCache("cache_user", "temperature");
        // The label maps "0.9" to R.string.suiji and "0.5" to R.string.putong. Every other value,
        // "0" or an absent one included, falls through to R.string.zhengshi.
        tvTemperature.setText("0.9".equals(temperature) ? getString(R.string.suiji) :
                "0.5".equals(temperature) ? getString(R.string.putong) : getString(R.string.zhengshi));
        tvVersionName.setText("v1.2.2");
        tvCheckVersion.setText("1.2.2");
        // 获取手机号，并脱敏处理
        String custPhone = SPUtils.getCache("cache_user", "custPhone");
        tvPhone.setText(Strings.getSecretPhone(custPhone));
        //有会员时间才显示会员
        setVipView();
        loadRewardedAd();
        // Fills the picker lists before any click can open a picker.
        initDown();
        // Set after setMaxTokens, so the initial setProgress call above runs before this listener
        // exists.
        initListener();
        initData();
        return view;
    }


    /**
     * Derives the slider limit from the cached model: the 3.5 value gives 3000 and any other value
     * gives 5000. For example, model-4 with 1200 cached tokens gives max 5000, progress 1200 and
     * the label "1200/5000".
     */
    private void setMaxTokens() {
        String gptModel = SPUtils.getCache("cache_user", "gptModel");
        int currentTokens = SPUtils.getCacheInt("cache_user", "currentTokens");
        if ("gpt-3.5-turbo".equals(gptModel)) {
            maxTokens = 3000;
        } else {
            maxTokens = 5000;
        }
        seekBar.setMax(maxTokens);
        // SeekBar clamps the progress to its max, while the label below prints the cached number
        // as it is. A cached 4500 under the 3000 limit puts the bar at the end, but the label
        // reads "4500/3000".
        seekBar.setProgress(currentTokens);
        tvRate.setText(currentTokens + "/" + maxTokens);
    }

    /**
     * The membership row is shown only when a validDate string is cached; an empty or absent value
     * hides it with GONE, so it takes no space.
     */
    private void setVipView() {
        String validDate = SPUtils.getCache("cache_user", "validDate");
        if (TextUtils.isEmpty(validDate)) {
            llVip.setVisibility(View.GONE);
        } else {
            llVip.setVisibility(View.VISIBLE);
            tvTime.setText(validDate);
        }
    }


    /**
     * Looks up each view and registers this fragment as the click listener for every row handled
     * in onClick.
     */
    private void initViewListener(View view) {
        llVip = view.findViewById(R.id.ll_vip);
        ivHead = view.findViewById(R.id.iv_head);
        ivEditor = view.findViewById(R.id.iv_editor);
        tvAccount = view.findViewById(R.id.tv_account);
        llOrder = view.findViewById(R.id.ll_order);
        llAccount = view.findViewById(R.id.ll_account);
        llFirst = view.findViewById(R.id.ll_first);
        tvModel = view.findViewById(R.id.tv_model);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvTemperature = view.findViewById(R.id.tv_temperature);
        tvTime = view.findViewById(R.id.tv_time);
        tvUse = view.findViewById(R.id.tv_use);
        seekBar = view.findViewById(R.id.sb_progress);
        tvRate = view.findViewById(R.id.tv_rate);
        tvRelevance = view.findViewById(R.id.tv_relevance);
        llAd = view.findViewById(R.id.ll_ad);
        llRelevance = view.findViewById(R.id.ll_relevance);
        tvExchange = view.findViewById(R.id.tv_exchange);
        llPhone = view.findViewById(R.id.ll_phone);
        llModel = view.findViewById(R.id.ll_model);
        ivModel = view.findViewById(R.id.iv_model);
        llTemperature = view.findViewById(R.id.ll_temperature);
        llSuggestion = view.findViewById(R.id.ll_suggestion);
        llQuestion = view.findViewById(R.id.ll_question);
        llVersion = view.findViewById(R.id.ll_version);
        tvCheckVersion = view.findViewById(R.id.tv_check_version);
        llAgreement = view.findViewById(R.id.ll_agreement);
        llSecret = view.findViewById(R.id.ll_secret);
        tvVersionName = view.findViewById(R.id.tv_version_name);
        tvGoVip = view.findViewById(R.id.tv_go_vip);
        ivShare = view.findViewById(R.id.iv_share);
        ivVipNotice = view.findViewById(R.id.iv_vip_notice);
        ivShare.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivEditor.setOnClickListener(this);
        llAd.setOnClickListener(this);
        llRelevance.setOnClickListener(this);
        llModel.setOnClickListener(this);
        llTemperature.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        llSuggestion.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        llSecret.setOnClickListener(this);
        tvGoVip.setOnClickListener(this);
        ivVipNotice.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_editor://修改头像
                ((HomeActivity) getActivity()).requestPermission(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            case R.id.iv_head://头像
                // With the "test" flag set to "1", tapping the avatar does nothing.
                if ("1".equals(SPUtils.getCache("cache_user", "test"))) {
                    break;
                }
                String img = SPUtils.getCache("cache_user", "headImg");
                // Returning here has the same effect as break, because nothing follows the switch.
                if (TextUtils.isEmpty(img)) return;
                ArrayList<Image> images = new ArrayList<>();
                // Wraps the single avatar URL as an Image so the preview screen can show it. The
                // same one-item list is passed for both list arguments.
                images.add(new Image(img, System.currentTimeMillis(), "", "mime_type", Uri.parse(img)));
                PreviewActivity.openActivity(getActivity(), images, images, true, 1, 0);
                break;
            case R.id.ll_account://昵称
                // The dialog starts with the current label text. The callback caches the name and
                // sets the label before updateUseInfo, because that method reads the nickname back
                // from tvAccount.
                new EditeDialog(mContext, tvAccount.getText().toString(), new EditeDialog.EditInterface() {
                    @Override
                    public void onClick(String account) {
                        SPUtils.setCache("cache_user", "custName", account);
                        tvAccount.setText(Strings.getString(account));
                        updateUseInfo();
                    }
                });
                break;
            case R.id.ll_ad://补充智币 看广告
                showRewardedVideo();
                break;
            case R.id.ll_model://切换模型
                // With the model-4 flag off, the tap is ignored. A pick writes the model value,
                // resets the slider limit through setMaxTokens, and only then sends the config.
                if (isModel4 == 1) {
                    new MiddleDialog(mContext, new MiddleDialog.MiddleInterface() {
                        @Override
                        public void onClick(int pos) {
                            SPUtils.setCache("cache_user", "gptModel", mModelList.get(pos).getValue());
                            tvModel.setText(mModelList.get(pos).getName());
                            setMaxTokens();
                            updateChatGptConfig();
                        }
                    }, mModelList);
                }
                break;
            case R.id.ll_relevance://上下文关联
                // This MiddleDialog overload takes a plain string list; the picked string becomes
                // the cached contextNum.
                new MiddleDialog(mContext, mRelevanceList, new MiddleDialog.MiddleInterface() {
                    @Override
                    public void onClick(int pos) {
                        SPUtils.setCache("cache_user", "contextNum", mRelevanceList.get(pos));
                        tvRelevance.setText(mRelevanceList.get(pos));
                        updateChatGptConfig();
                    }
                });
                break;
            case R.id.ll_temperature://模型温度
                new MiddleDialog(mContext, new MiddleDialog.MiddleInterface() {
                    @Override
                    public void onClick(int pos) {
                        // Stores the entry's value ("0", "0.5" or "0.9") in the cache and shows
                        // its name. This keeps it in step with the mapping used in onCreateView.
                        SPUtils.setCache("cache_user", "temperature", mTemperatureList.get(pos).getValue());
                        tvTemperature.setText(mTemperatureList.get(pos).getName());
                        updateChatGptConfig();
                    }
                }, mTemperatureList);
                break;
            case R.id.tv_exchange://兑换码
                // The entered text is passed straight to exchang, which posts it as the "code"
                // field.
                new EditDialog(mContext, new EditDialog.EditInterface() {
                    @Override
                    public void onClick(String editStr) {
                        exchang(editStr);
                    }
                });
                break;
            case R.id.ll_phone://绑定手机
                startActivity(BindPhoneActivity.class);
                break;
            case R.id.ll_suggestion://建议与反馈
                startActivity(SuggestionActivity.class);
                break;
            case R.id.ll_question://常见问题
                startActivity(QuestionActivity.class);
                break;
            case R.id.ll_version://更新版本
                if (getActivity() instanceof HomeActivity) {//检查更新
                    ((HomeActivity) getActivity()).checkUpdate();
                }
                break;
            case R.id.ll_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://terms.example/");
                bundle.putInt("from", 1);
                startActivity(H5Activity.class, bundle);
                break;
            case R.id.ll_secret:
                Bundle bundleSecret = new Bundle();
                bundleSecret.putString("url", "https://policy.example");
                bundleSecret.putInt("from", 2);
                startActivity(H5Activity.class, bundleSecret);
                break;
            case R.id.tv_go_vip://去开通
                // A payment choice opens PayResultDialog with the returned string. That dialog's
                // callback reruns initData, so the coin count and membership date are refetched.
                new BottomPayDialog(mContext, new OneStrListener<String>() {
                    @Override
                    public void onClick(String str) {
                        new PayResultDialog(mContext, str, new NetWorkListener() {
                            @Override
                            public void onClick() {
                                initData();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.ll_order://我的订单
                startActivity(ChargeListActivity.class);
                break;
            case R.id.iv_share://分享 复制地址
                // Copies the cached download URL to the clipboard, then fires an ACTION_VIEW
                // intent for a custom-scheme URI, leaving the copied link ready to paste.
                ClipboardUtils.setClipboardNo(SPUtils.getCache("cache_user", "download_url"));
                Uri uri = Uri.parse("weixin://");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.iv_vip_notice://会员说明
                startActivity(PayNoticeActivity.class);
                break;
        }
    }

    private void alipay(Response<Object> response) {
        if (response == null || response.body() == null) {
            if (response.errorBody() == null) {
                toast("错误");
                return;
            }
            BufferedSource bufferedSource = response.errorBody().source();
            try {
                String string = new String(bufferedSource.readByteArray());//返回给前端信息
                JSONObject jsonObject = new JSONObject(string);
                toast((String) jsonObject.get("message"));
            } catch (IOException | JSONException e) {
                toast("错误");
            }
            return;
        }
        EventBusMsg<String> infoBus = new EventBusMsg<>();
        infoBus.setMessage(Strings.getString(response.body()));
        infoBus.setType(3003);
        EventBus.getDefault().post(infoBus);
    }

    private void initListener() {
        // The label follows every progress change, including changes made in code. The cache write
        // and the server call happen only when a drag ends, so one drag sends one update.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvRate.setText(progress + "/" + maxTokens);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The stored value is the slider position, which is at most maxTokens because
                // SeekBar clamps it.
                SPUtils.setCache("cache_user", "currentTokens", seekBar.getProgress());
                updateChatGptConfig();
            }
        });
    }

    //refresh数据
    public void initData() {
        //获取智币数量
        NetWorks.getSurplusFlow(new NetWorkListener() {

            @Override
            public void onClick() {
                // getString throws IllegalStateException when the fragment is no longer attached,
                // so the callback swallows any exception instead of updating a detached view.
                try {
                    // The label reads surplusFlow from the cache at callback time, not from a
                    // value passed to the listener.
                    tvUse.setText(getString(R.string.coin) + SPUtils.getCache("cache_user", "surplusFlow"));
                } catch (Exception e) {

                }
            }
        });
        //获取时间
        NetWorks.getValidDate(new NetWorkListener() {
            @Override
            public void onClick() {
                // Re-evaluates the cached validDate, so the membership row can appear or hide
                // after the fetch.
                setVipView();
            }
        });
    }

    /**
     * Redeems a code. The loading dialog shown here is dismissed on both the response and the
     * failure path.
     */
    private void exchang(String code) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        Call<Object> call = HttpClient.getHttpApi().exchangCust(HttpClient.getRequestBody(params));
        // The call is kept in mNetWorkList together with this fragment's other requests.
        mNetWorkList.add(call);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                cancelLoadingDialog();
                // A response without a body counts as rejected. The server's JSON "message" is
                // shown when the error body parses; otherwise the fixed code-error text is shown.
                if (response == null || response.body() == null) {
                    if (response.errorBody() == null) {
                        toast("验证码错误");
                        return;
                    }
                    BufferedSource bufferedSource = response.errorBody().source();
                    try {
                        String string = new String(bufferedSource.readByteArray());//返回给前端信息
                        JSONObject jsonObject = new JSONObject(string);
                        String message = (String) jsonObject.get("message");
                        toast(message);
                    } catch (IOException | JSONException e) {
                        toast("验证码错误");
                    }
                    return;
                }
                // On success, a type 2002 message with no payload is posted on the default
                // EventBus, and the membership date is refetched so the VIP row updates.
                EventBusMsg<String> infoBus = new EventBusMsg<>();
                infoBus.setType(2002);
                EventBus.getDefault().post(infoBus);
                NetWorks.getValidDate(new NetWorkListener() {
                    @Override
                    public void onClick() {
                        setVipView();
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only closes the loading dialog; no toast is shown.
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Fills the three picker lists. The relevance list holds strings for contextNum, while the
     * model and temperature lists hold ModelEntity items with a name, a value and a remark.
     */
    private void initDown() {
        // Runs with each new view of this fragment, so the lists are refilled, not added to.
        mRelevanceList.clear();
        mModelList.clear();
        mTemperatureList.clear();
        mRelevanceList.add("0");
        mRelevanceList.add("1");
        mRelevanceList.add("2");
        mRelevanceList.add("3");
        mRelevanceList.add("4");
        mRelevanceList.add("5");
        mRelevanceList.add("7");
        mRelevanceList.add("8");
        mRelevanceList.add("9");
        mRelevanceList.add("10");
        mModelList.add(new ModelEntity("MODEL-3.5", "gpt-3.5-turbo", "推荐 速度更快"));
        mModelList.add(new ModelEntity("MODEL-4", "gpt-4", "更加精准、专业"));
        // The temperature values "0", "0.5" and "0.9" must match the strings compared in
        // onCreateView, or the label falls back to R.string.zhengshi.
        mTemperatureList.add(new ModelEntity(getString(R.string.zhengshi), "0", getString(R.string.zhengshi_remark)));
        mTemperatureList.add(new ModelEntity(getString(R.string.putong), "0.5", getString(R.string.putong_remark)));
        mTemperatureList.add(new ModelEntity(getString(R.string.suiji), "0.9", getString(R.string.suiji_remark)));
    }

    //更新聊天配置
    private void updateChatGptConfig() {
        // Every caller writes its new value to the cache before calling, because all four fields
        // are read back from the cache here.
        String contextNum = SPUtils.getCache("cache_user", "contextNum");
        String gptModel = SPUtils.getCache("cache_user", "gptModel");
        // The value sent as maxTokens is the slider position (currentTokens), not the field
        // maxTokens that holds the slider's limit.
        int currentTokens = SPUtils.getCacheInt("cache_user", "currentTokens");
        String temperature = SPUtils.getCache("cache_user", "temperature");
        Map<String, Object> params = new HashMap<>();
        params.put("contextNum", contextNum);
        params.put("gptModel", gptModel);
        params.put("maxTokens", currentTokens);
        params.put("temperature", temperature);
        // The result is only logged; a failure neither shows a toast nor rolls back the cached
        // values.
        Call<ResponseBody> call = HttpClient.getHttpApi().updateConfig(HttpClient.getRequestBody(params));
        mNetWorkList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.e("chatGpt的配置 成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("chatGpt的配置 失败");
            }
        });
    }

    //修改用户信息
    private void updateUseInfo() {
        // headImg comes from the cache and the nickname from the label, so callers must update
        // both before calling. uploadFile and the nickname dialog both do.
        String headImg = SPUtils.getCache("cache_user", "headImg");
        String nickName = tvAccount.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("custName", nickName);
        params.put("headImg", headImg);
        Call<ResponseBody> call = HttpClient.getHttpApi().updateUseInfo(HttpClient.getRequestBody(params));
        mNetWorkList.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.e("更新用户信息成功");
                // An error status is a failed update too.
                toast(response.isSuccessful() ? "成功" : "失败");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("更新用户信息失败");
                toast("失败");
            }
        });
    }

    /**
     * Fetches the profile, then caches the name and avatar URL. The avatar is reloaded only when
     * the returned URL is not empty, so an empty one keeps the image already shown.
     */
    public void getUseInfo() {
        Call<CustInfoEntity> call = HttpClient.getHttpApi().getUseInfo();
        mNetWorkList.add(call);
        call.enqueue(new Callback<CustInfoEntity>() {
            @Override
            public void onResponse(Call<CustInfoEntity> call, Response<CustInfoEntity> response) {
                // A response with no body, such as an error status, changes nothing. A network
                // failure is ignored as well.
                if (response != null && response.body() != null) {
                    SPUtils.setCache("cache_user", "custName", response.body().getCustName());//昵称
                    SPUtils.setCache("cache_user", "headImg", response.body().getHeadImg());//头像
                    tvAccount.setText(Strings.getString(response.body().getCustName()));//昵称
                    if (!TextUtils.isEmpty(response.body().getHeadImg())) {
                        PicassoUtils.setNetImg(SPUtils.getCache("cache_user", "headImg"), mContext, ivHead);
                    }
                }
            }

            @Override
            public void onFailure(Call<CustInfoEntity> call, Throwable t) {
            }
        });
    }

    /**
     * Created lazily on the first call to cameraPhoto and reused after that, so one dialog
     * instance serves both the rationale and the denial callbacks.
     */
    private AlertDialog.Builder permissionDialogBuilder;
    private AlertDialog permissionDialog;

    private void cameraPhoto() {
        if (permissionDialogBuilder == null) {
            permissionDialogBuilder = new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setTitle(getString(R.string.permissions))
                    .setMessage(getString(R.string.permission_text))
                    .setNegativeButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The settings button opens this app's details page, built from a
                            // package-scheme URI with the app's package name, where the user can
                            // grant the permission by hand.
                            Intent intent = new Intent();
                            //下面这种方案是直接跳转到当前应用的设置界面。
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
        }
        if (permissionDialog == null) {
            permissionDialog = permissionDialogBuilder.create();
        }
        // Only storage permission is requested here; the camera permission is part of the request
        // that HomeActivity makes from the avatar edit icon.
        PermissionUtils rxPermissions = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rxPermissions.rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // The rationale callback shows the settings dialog.
                permissionDialog.show();
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Starts the picker in camera-only mode, so the result reaches onActivityResul
                // under REQUEST_CODE, the same as a gallery pick.
                ImageSelector.builder()
                        .onlyTakePhoto(true)
                        .start(getActivity(), REQUEST_CODE);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                permissionDialog.show();
            }
        }).request();
    }

    private Uri getDestinationUri() {
        String fileName = String.format("ydh_%s.jpg",
                System.currentTimeMillis());
        return Uri.fromFile(new File(getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName));
    }

    //上传图片
    private void uploadFile(String filePath) {
        // Uploads the picked file as a multipart map. The returned relative path is prefixed with
        // HttpClient.URL to form the avatar URL.
        Map<String, RequestBody> filedMap = HttpClient.getMultipartMap(filePath);
        Call<BaseEntity<String>> call = HttpClient.getHttpApiUpload().multiUpload(filedMap);
        mNetWorkList.add(call);
        call.enqueue(new Callback<BaseEntity<String>>() {
            @Override
            public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                // An error status carries no body: the upload failed and nothing is stored.
                if (response.body() == null) {
                    toast("失败");
                    return;
                }
                String path = response.body().getData();
                // The URL is cached before updateUseInfo runs, because that method reads headImg
                // from the cache. Reversing the order would send the old avatar.
                SPUtils.setCache("cache_user", "headImg", HttpClient.URL + path);
                PicassoUtils.setNetImg(HttpClient.URL + path, mContext, ivHead);
                updateUseInfo();
            }

            @Override
            public void onFailure(Call<BaseEntity<String>> call, Throwable t) {}
        });
    }

    //权限回调
    public void permissonExcute(int type) {
        // Offers camera or gallery. Both branches start a picker with REQUEST_CODE, and the type
        // argument is not used.
        PhotoDialog photoDialog = new PhotoDialog(mContext);
        photoDialog.addListener(new PhotoDialog.OnPhotoInterface() {
            @Override
            public void camera() {
                cameraPhoto();
            }

            @Override
            public void selectPhoto() {
                // The gallery picker allows a single image, with camera and preview enabled inside
                // it.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .canPreview(true)
                        .start(getActivity(), REQUEST_CODE);
            }
        });
        photoDialog.showDialog();
    }

    /**
     * intent 结果集
     */
    public void onActivityResul(int requestCode, int resultCode, Intent data) {
        // Results with other codes or a non-OK result are ignored. A cancelled pick therefore
        // never reaches the data.getStringArrayListExtra call below.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Only the first selected path is uploaded; a null or empty list uploads nothing.
            if (images != null && images.size() > 0) {
                //开始 上传图片
                uploadFile(images.get(0));
            }
        }
    }

    /**
     * Redraws the coin label from the cache; callers are expected to have updated surplusFlow
     * there first.
     */
    public void refreshToken() {
        tvUse.setText("智币：" + SPUtils.getCache("cache_user", "surplusFlow"));
    }

    /**
     * Redraws the masked phone from the cache after a binding elsewhere has stored the new number.
     */
    public void bindPhone() {
        String custPhone = SPUtils.getCache("cache_user", "custPhone");
        tvPhone.setText(Strings.getSecretPhone(custPhone));
    }

    private void loadRewardedAd() {
    }

    private void showRewardedVideo() {
    }
}
