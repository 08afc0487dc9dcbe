/*
 * Lists the common questions from the articleList call in a pull-to-refresh RecyclerView. onCreate
 * wires the back button, builds the adapter over mLists and then calls autoRefresh, which fires
 * onRefresh and so initData for the first load; later pulls reload the same way. On success
 * initData replaces the whole list, and on success or failure it ends the refresh animation.
 * Tapping a row opens ArticleDetailActivity with the row's id and short text.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.entitys.ArticleEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 常见问题列表。点一行打开 ArticleDetailActivity，按 listId 取答案。
 */
public class QuestionActivity extends BaseActivity {
    private RecyclerView rvQuestion;
    private SmartRefreshLayout refreshLayout;
    private CommonAdapter<ArticleEntity> mCommonAdapter;
    /**
     * The adapter holds this same list object, so initData changes it in place and then notifies
     * the adapter. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ArticleEntity> mLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        rvQuestion = findViewById(R.id.rv_question);
        refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                initData();
            }
        });
        // This must follow initAdapter and setOnRefreshListener, because the refresh it starts
        // calls initData, which fills mLists and notifies mCommonAdapter.
        refreshLayout.autoRefresh();
    }

    private void initAdapter() {
        mCommonAdapter = new CommonAdapter<ArticleEntity>(mContext, R.layout.item_question, mLists) {
            @Override
            protected void convert(ViewHolder holder, final ArticleEntity item, int position) {
                holder.setText(R.id.tv_content, Strings.getString(item.getSimpleContent()));
                holder.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The extras go out as "listId" (a long) and "simpleContent", and the
                        // detail screen has to read these same keys.
                        bundle.putLong("listId", item.getId());
                        bundle.putString("simpleContent", item.getSimpleContent());
                        startActivity(ArticleDetailActivity.class, bundle);
                    }
                });
            }
        };
        rvQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        rvQuestion.setAdapter(mCommonAdapter);
    }

    private void initData() {
        Call<List<ArticleEntity>> call = HttpClient.getHttpSupabase().articleList();
        // Registered so that BaseActivity.onDestroy cancels it if the screen closes mid-request.
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<List<ArticleEntity>>() {
            @Override
            protected void onSuccess(List<ArticleEntity> data) {
                stopOver(refreshLayout);
                // Clearing before adding makes each refresh a full replacement, so repeated pulls
                // never duplicate rows.
                mLists.clear();
                mLists.addAll(data);
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailed(int code, String msg) {
                stopOver(refreshLayout);
            }
        });
    }
}
