/*
 * Hosts the main screen: three tab fragments are shown one at a time under a bottom bar, alongside
 * a floating button that opens a chat. onCreate seeds a default chat quota in preferences, builds
 * and adds the fragments, styles the tab restored from saved state, starts the update check and
 * registers for EventBus messages. Many outside results are handed to the MeFragment kept in slot
 * 2: payment results arriving through mHandler, token and phone-binding refreshes triggered by
 * events, permission grants and activity results. curIndex is the shared selection state;
 * showCurrentFragment writes it and it is saved across recreation.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xupdate.XUpdate;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.common.PermissionActivity;
import com.zalnetia.aiassistant.common.VersionInfoEntity;
import com.zalnetia.aiassistant.common.updateapp.CustomUpdateParser;
import com.zalnetia.aiassistant.common.updateapp.CustomUpdatePrompter;
import com.zalnetia.aiassistant.dialogs.AgreementDialog;
import com.zalnetia.aiassistant.dialogs.CommonDialog;
import com.zalnetia.aiassistant.entitys.PayResult;
import com.zalnetia.aiassistant.fragments.ApplicationFragment;
import com.zalnetia.aiassistant.fragments.HomeFragment;
import com.zalnetia.aiassistant.fragments.MeFragment;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.interfaces.ViewInterface;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.networks.NetWorks;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zalnetia.aiassistant.utils.LogUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.AsideFloatButton;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HomeActivity extends PermissionActivity implements View.OnClickListener {

    /**
     * Index of the visible tab (0 chat, 1 application, 2 me). It is saved in onSaveInstanceState
     * and tells FragmentUtils.add which fragment to show first.
     */
    private int curIndex;
    /**
     * Filled by setFragment in a fixed order. Slot 2 is cast to MeFragment wherever calls are
     * forwarded, so the order must not change.
     */
    private Fragment[] mFragments = new Fragment[3];

    private LinearLayout mLlChat;
    private ImageView mIvChat;
    private TextView mTvChat;
    private LinearLayout mLlApplication;
    private ImageView mIvApplication;
    private TextView mTvApplicaiton;
    private LinearLayout mLlMe;
    private ImageView mIvMe;
    private TextView mTvMe;
    /**
     * Resolved in onCreate before any showCurrentFragment call. colorTrue colors the selected
     * tab's text and colorFalse colors the other two.
     */
    private int colorTrue;
    private int colorFalse;

    /**
     * Message what-code that the payment thread sends and mHandler matches; messages with other
     * codes are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created as a field, so it is bound to the thread that builds the activity, which is the main
     * thread. That lets the toast and the fragment refresh run here instead of on the payment
     * worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                LogUtils.e(payResult.getResult());
                String resultInfo = payResult.getResultStatus();
                LogUtils.e(payResult.toString());
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    //刷新数据
                    if (mFragments[2] != null) {
                        ((MeFragment) mFragments[2]).initData();
                    }
                } else {
                    // Any status other than the string 9000 lands here and shows the failure
                    // toast.
                    CommonUtils.showToast(getString(R.string.pay_failed));
                }
            }
        }
    };
    private AsideFloatButton asideFloatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar transparent with alpha 0 before the layout is set.
        StatusBarUtil.setColor(HomeActivity.this, ContextCompat.getColor(HomeActivity.this, R.color.transparent), 0);
        setContentView(R.layout.activity_home);

        //初始化配置信息
        NetWorks.initConfigInfo();

        //悬浮按钮功能
        floatButton();

        hideStatusBar();

        if (savedInstanceState != null) {
            // Restores the tab selected before recreation; on a fresh start curIndex keeps its
            // default of 0.
            curIndex = savedInstanceState.getInt("curIndex");
        }
        colorTrue = ContextCompat.getColor(mContext, R.color.color_white);
        colorFalse = ContextCompat.getColor(mContext, R.color.color_a5);

        //如果本地gpt当前次数为0,默认次数chat设为100次
        if (SPUtils.getCacheInt("cache_user", "currentTokens") == 0) {
            // Runs whenever the cached count reads 0, so it also covers a used-up quota, not only
            // a first launch. The model name is reset at the same time.
            SPUtils.setCache("cache_user", "gptModel", "gpt-3.5-turbo");
            SPUtils.setCache("cache_user", "currentTokens", 100);
        }

        // The fragments must exist before FragmentUtils.add, which adds all three to the container
        // and shows only the one at curIndex.
        setFragment();
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.content_fragment, curIndex);
        // Views are looked up after the fragments are added but before showCurrentFragment and
        // initListener, both of which dereference them.
        initView();
        // After a recreation the tab styling follows the restored curIndex.
        if (savedInstanceState != null) showCurrentFragment(curIndex);
        initListener();
        // Starts the agreement check and the remote update check.
        checkUpdate();


        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (asideFloatButton != null) {
            // Releases the floating button created in floatButton.
            asideFloatButton.destory();
        }
        super.onDestroy();
    }

    // 接收消息
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // A null event is ignored; otherwise the type picks one action and unknown types do
        // nothing.
        if (event == null) {
            return;
        }
        int type = event.getType();
        if (type == 2002) {
            //重新刷新剩余token
            NetWorks.getSurplusFlow(new NetWorkListener() {
                @Override
                public void onClick() {
                    if (mFragments[2] != null) {
                        ((MeFragment) mFragments[2]).refreshToken();
                    }
                }
            });
        } else if (type == 3001) {
            //绑定手机号
            NetWorks.login(DeviceUtils.getDeviceId(mContext), new NetWorkListener() {
                @Override
                public void onClick() {
                    if (mFragments[2] != null) {
                        ((MeFragment) mFragments[2]).bindPhone();
                    }
                }
            });
        } else if (type == 3002) {
            //切换会员
            if (mFragments[2] != null) {
                ((MeFragment) mFragments[2]).initData();
            }
        } else if (type == 3003) {
            //调用阿里支付
            String encode = event.getMessage();
            // payV2 blocks, so it runs on a new thread and the result map returns to the main
            // thread through mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(HomeActivity.this);
                    Map<String, String> result = null;
                    try {
                        LogUtils.e("结果：" + encode);
                        // The second argument asks the SDK to show its own loading indicator while
                        // the payment runs.
                        result = alipay.payV2(encode, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("msp", String.valueOf(result));
                    //调用支付宝sdk
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private void floatButton() {
        //首页浮框按钮
        asideFloatButton = new AsideFloatButton(HomeActivity.this, Gravity.LEFT);
        asideFloatButton.show();
        asideFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接聊天
                Bundle bundle = new Bundle();
                // chatType 1000 is the same value HotActivity passes when it starts a chat.
                bundle.putString("chatType", "1000");
                startActivity(ChatActivity.class, bundle);
            }
        });
    }

    /**
     * Below KitKat this hides the status bar outright. From KitKat on, it only lets the layout
     * draw behind the bar with stable insets, so the bar stays visible over the content. The two
     * branches together cover every API level.
     */
    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the selected tab.
        outState.putInt("curIndex", curIndex);
    }

    private void initView() {
        // Bottom-bar views; each tab is a container, an icon and a label that showCurrentFragment
        // restyles together.
        mLlChat = (LinearLayout) findViewById(R.id.ll_chat);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvChat = (TextView) findViewById(R.id.tv_chat);
        mLlApplication = (LinearLayout) findViewById(R.id.ll_application);
        mIvApplication = (ImageView) findViewById(R.id.iv_application);
        mTvApplicaiton = (TextView) findViewById(R.id.tv_application);
        mLlMe = (LinearLayout) findViewById(R.id.ll_me);
        mIvMe = (ImageView) findViewById(R.id.iv_me);
        mTvMe = (TextView) findViewById(R.id.tv_me);
    }

    private void initListener() {
        // Only the three containers are clickable; onClick maps their ids to tab positions.
        mLlChat.setOnClickListener(this);
        mLlApplication.setOnClickListener(this);
        mLlMe.setOnClickListener(this);
    }

    public void checkUpdate() {
        update();
    }

    /**
     * 检测更新
     */
    private void update() {
        //检测是否第一次启动app
        if (!"1".equals(SPUtils.getCache("file_data", "is_first"))) {
            new AgreementDialog(mContext, new ViewInterface() {
                @Override
                public void onClick(View v) {
                    finish();
                    System.exit(0);
                }
            });
        }

        //使用自定义解析器
        XUpdate.newBuild(this)
                .updateUrl(HttpClient.URL + "coupons/android/check")
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(this))
                .update();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //统计app杀死退出
        if (keyCode == KeyEvent.KEYCODE_BACK) MobclickAgent.onKillProcess(this);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches version records and looks only at the one whose id is 1001. Its version string,
     * parsed as an integer, is compared with the installed version code, and a larger value shows
     * a dialog leading to the Play Store. Example: server 12 against installed 11 shows the
     * dialog, while a null version becomes 0 and shows nothing.
     */
    private void googleUpdate() {
        Call<List<VersionInfoEntity>> versionCall = HttpClient.getHttpSupabase().getVersion();
        mNetWorkList.add(versionCall);
        versionCall.enqueue(new BaseBack<List<VersionInfoEntity>>() {
            @Override
            protected void onSuccess(List<VersionInfoEntity> response) {
                if (response != null) {
                    for (int i = 0; i < response.size(); i++) {
                        VersionInfoEntity entity = response.get(i);
                        //当前信息是appUpdate
                        if (entity.getId().longValue() == 1001L) {
                            String version = entity.getVersion();
                            String updateContent = entity.getUpdateContent();
                            //服务端返回的版本号
                            int appVersionCode = version == null ? 0 : Integer.parseInt(version);
                            //检测是否有更新
                            if (appVersionCode > AppUtils.getAppVersionCode()) {
                                new CommonDialog.Builder()
                                        .leftBtn(getString(R.string.cancel))
                                        .rightBtn(getString(R.string.go_update), new ViewInterface() {
                                            @Override
                                            public void onClick(View v) {
                                                //跳转到google商店
                                                String appPackage = HomeActivity.this.getPackageName();
                                                try {
                                                    // Targets the Play Store app's URL handler directly.
                                                    // If that activity is missing, the store web page
                                                    // opens instead, and any other exception is ignored,
                                                    // so nothing opens.
                                                    Intent marketIntent = HomeActivity.this.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                                                    marketIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                                                    marketIntent.setData(Uri.parse("market://details?id=" + appPackage));
                                                    HomeActivity.this.startActivity(marketIntent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                                                    HomeActivity.this.startActivity(webIntent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }).message(updateContent).build(mContext);
                            }
                        }
                    }

                }
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void setFragment() {
        // Slot order matches the tab positions used by onClick and showCurrentFragment.
        mFragments[0] = HomeFragment.newInstance();
        mFragments[1] = ApplicationFragment.newInstance();
        mFragments[2] = MeFragment.newInstance();
    }

    @Override
    public void onClick(View v) {
        // Maps each bar container to its tab position; ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.ll_application:
                showCurrentFragment(1);
                break;
            case R.id.ll_chat:
                showCurrentFragment(0);
                break;
            case R.id.ll_me:
                showCurrentFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles all three tabs so only position is highlighted, records it in curIndex, then shows
     * that fragment and hides the other two. A position outside 0 to 2 changes no styling but is
     * still stored and passed to showHide.
     */
    private void showCurrentFragment(int position) {
        if (position == 0) {
            mTvChat.setTextColor(colorTrue);
            mIvChat.setImageResource(R.mipmap.home_chat_true);

            mTvApplicaiton.setTextColor(colorFalse);
            mIvApplication.setImageResource(R.mipmap.home_application_false);

            mTvMe.setTextColor(colorFalse);
            mIvMe.setImageResource(R.mipmap.home_me_false);

        } else if (position == 1) {
            mTvChat.setTextColor(colorFalse);
            mIvChat.setImageResource(R.mipmap.home_chat_false);

            mTvApplicaiton.setTextColor(colorTrue);
            mIvApplication.setImageResource(R.mipmap.home_application_true);

            mTvMe.setTextColor(colorFalse);
            mIvMe.setImageResource(R.mipmap.home_me_false);
        } else if (position == 2) {
            mTvChat.setTextColor(colorFalse);
            mIvChat.setImageResource(R.mipmap.home_chat_false);

            mTvApplicaiton.setTextColor(colorFalse);
            mIvApplication.setImageResource(R.mipmap.home_application_false);

            mTvMe.setTextColor(colorTrue);
            mIvMe.setImageResource(R.mipmap.home_me_true);
        }
        curIndex = position;
        FragmentUtils.showHide(position, mFragments);
    }

    @Override
    public void permissonExcute(int requestCode) {
        //初始化相册
        ImageSelector.preload(this);
        if (mFragments[2] != null) {
            ((MeFragment) mFragments[2]).permissonExcute(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to MeFragment whatever its request code, so that fragment
        // decides what to handle.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragments[2] != null) {
            ((MeFragment) mFragments[2]).onActivityResul(requestCode, resultCode, data);
        }
    }
}
