/*
 * Lists this device's submitted suggestions and their replies with pull-to-refresh. onCreate
 * builds the adapter over mLists, installs the refresh listener, then calls autoRefresh, whose
 * callback runs initData. initData fetches entries filtered by the device id and refills mLists in
 * place, so the adapter over that same list only needs notifyDataSetChanged. The back icon closes
 * the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.entitys.SuggestionEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.DeviceUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySuggestionActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.rv_suggestion)
    RecyclerView rvSuggestion;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Row source for the adapter: initData clears and refills this one list and never replaces it.
     */
    private CommonAdapter<SuggestionEntity> mCommonAdapter;
    private ArrayList<SuggestionEntity> mLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suggestion);
        unBind = ButterKnife.bind(this);

        initAdapter();
        // The listener must be installed before autoRefresh, or the first refresh would never
        // reach initData.
        initListener();

        refreshLayout.autoRefresh();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                initData();
            }
        });
    }

    private void initAdapter() {
        mCommonAdapter = new CommonAdapter<SuggestionEntity>(mContext, R.layout.item_suggestion, mLists) {
            @Override
            protected void convert(ViewHolder holder, SuggestionEntity item, int position) {
                // Keeps characters 5 to 15. For "yyyy-MM-dd HH:mm:ss" that gives "MM-dd HH:mm".
                // Null times, or times of 16 characters or fewer, leave the field empty.
                holder.setText(R.id.tv_creat_time, item.getCreatTime() != null && item.getCreatTime().length() > 16
                        ? item.getCreatTime().substring(5, 16) : "");
                // The submitted text and the feedback text get fixed question and answer prefixes,
                // each passed through Strings.getString first.
                holder.setText(R.id.tv_submit_content, "问：" + Strings.getString(item.getSubmitContent()));
                holder.setText(R.id.tv_back_content, "答：" + Strings.getString(item.getFeedbackContent()));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvSuggestion.setLayoutManager(layoutManager);
        rvSuggestion.setAdapter(mCommonAdapter);
    }

    private void initData() {
        // The device id is sent with an eq. prefix, the equality-filter form used in
        // PostgREST-style queries such as Supabase's.
        Call<List<SuggestionEntity>> call = HttpClient.getHttpSupabase().getSuggestionList("eq." + DeviceUtils.getDeviceId(mContext));
        mNetWorkList.add(call);
        call.enqueue(new Callback<List<SuggestionEntity>>() {
            @Override
            public void onResponse(Call<List<SuggestionEntity>> call, Response<List<SuggestionEntity>> response) {
                // The refresh indicator is stopped on both success and failure.
                stopOver(refreshLayout);
                // A response with a null or empty body still clears the list, leaving no rows
                // shown. A failure keeps the previous rows untouched.
                mLists.clear();
                if (response != null && response.body() != null && response.body().size() > 0) {
                    mLists.addAll(response.body());
                }
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<SuggestionEntity>> call, Throwable t) {
                stopOver(refreshLayout);
            }
        });
    }

    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        finish();
    }
}
