/*
 * Shows hot topics as colored tags in a flow layout; tapping a tag opens ChatActivity with that
 * topic's info as the chat input. The list starts from the Danmu list passed in the launching
 * intent. A pull-to-refresh replaces it with a server query, shuffled before display. mHotList is
 * shared by the adapter, the tag click handler and the refresh callback, so it is cleared and
 * refilled in place rather than reassigned.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.common.danmu.Danmu;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 热门列表页面
 */
public class HotActivity extends BaseActivity {

    private ImageView mIvReturn;
    private TagFlowLayout tfl;
    /**
     * The adapter holds this list by reference. Change it in place and then call
     * notifyDataChanged, or the tags and click positions drift apart.
     */
    private List<Danmu> mHotList = new ArrayList<>();
    private TagAdapter<Danmu> mHotAdapter;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(HotActivity.this, ContextCompat.getColor(HotActivity.this, R.color.transparent), 0);
        // The navigation bar takes the theme color while the status bar is made transparent.
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_theme));
        setContentView(R.layout.activity_hot);

        hideStatusBar();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        tfl = (TagFlowLayout) findViewById(R.id.tfl);

        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //解析传递进来的bean
        Serializable hotList = getIntent().getSerializableExtra("mHotList");
        if (hotList != null) {
            // The extra is cast as a list of Danmu. Without the extra, the list stays empty until
            // a refresh.
            mHotList.addAll((List<Danmu>) hotList);
        }

        initAdapter();
        initListener();
    }

    private void initListener() {
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTipsList();
            }
        });
    }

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

    private void initAdapter() {
        mHotAdapter = new TagAdapter<Danmu>(mHotList) {
            @Override
            public View getView(FlowLayout parent, int position, Danmu danmu) {
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_ll, tfl, false);
                // Cycles through ten backgrounds: positions 3, 13 and 23 all get the same one.
                int resId = CommonUtils.getResId(position % 10);
                view.setBackgroundResource(resId);
                TextView tv_name = view.findViewById(R.id.tv_name);
                // The name passes through Strings.getString before it is shown.
                tv_name.setText(Strings.getString(danmu.getName()));
                return view;
            }
        };
        tfl.setAdapter(mHotAdapter);

        tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes mHotList directly, which holds because the adapter renders that
                // same list in order.
                Danmu danmu = mHotList.get(position);
                //进入聊天界面
                Bundle bundle = new Bundle();
                bundle.putString("chatType", "1000");
                bundle.putString("input", danmu.getInfo());
                bundle.putInt("from", 2);
                startActivity(ChatActivity.class, bundle);
                // Returning true marks the tap as consumed.
                return true;
            }
        });
    }

    //获取热门列表
    private void getTipsList() {
        // Queries the backend with the filter value eq.true; the call is kept in mNetWorkList
        // alongside the activity's other requests.
        Call<List<Danmu>> tipsList = HttpClient.getHttpSupabase().getTipsList("eq.true");
        mNetWorkList.add(tipsList);
        tipsList.enqueue(new Callback<List<Danmu>>() {
            @Override
            public void onResponse(Call<List<Danmu>> call, Response<List<Danmu>> response) {
                //关闭刷新
                stopOver(refreshLayout);
                // The list is cleared before the check, so an empty or missing body empties the
                // tag cloud.
                mHotList.clear();
                if (response != null && response.body() != null && response.body().size() > 0) {
                    mHotList.addAll(response.body());
                    // Shuffled after every successful refresh, so the tag order and their
                    // ten-color cycle change each time.
                    Collections.shuffle(mHotList);
                }
                mHotAdapter.notifyDataChanged();
            }

            @Override
            public void onFailure(Call<List<Danmu>> call, Throwable t) {
                //关闭刷新
                stopOver(refreshLayout);
            }
        });
    }
}
