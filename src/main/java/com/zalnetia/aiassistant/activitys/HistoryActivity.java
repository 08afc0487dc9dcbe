/*
 * Shows the stored history entries of one chat type as a list. onCreate reads the "chatType" and
 * "name" extras, sets up the RecyclerView and its adapter over mDataList, then asks DbManager for
 * the entries of that type. The query callback refills mDataList and toggles the no-data view, and
 * tapping an entry opens DetailsActivity with the name, input and content.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.SpaceItemDecoration;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.db.DbInterface;
import com.zalnetia.aiassistant.db.DbManager;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private RecyclerView mRvHistory;
    private TextView mNoDta;
    private CommonAdapter<ClickEntity> mCommonAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always reads this same list.
     */
    private ArrayList<ClickEntity> mDataList = new ArrayList<>();
    private String chatType;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Either extra is null when the launching intent did not set it; chatType is passed to the
        // query unchanged.
        chatType = getIntent().getStringExtra("chatType");
        name = getIntent().getStringExtra("name");

        initView();
        // The adapter must exist before initData, because the query callback calls
        // notifyDataSetChanged on it.
        initAdapter();
        initData();
    }

    private void initView() {
        mNoDta = findViewById(R.id.no_data);
        mRvHistory = findViewById(R.id.rv_history);

        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAdapter() {
        mCommonAdapter = new CommonAdapter<ClickEntity>(mContext, R.layout.item_history, mDataList) {
            @Override
            protected void convert(ViewHolder holder, ClickEntity clickEntity, int position) {
                holder.setText(R.id.tv_input, Strings.getString(clickEntity.getInputContent()));
                holder.setText(R.id.tv_content, Strings.getString(clickEntity.getContent()));
                // The listener captures this row's entity, so the details screen receives the
                // tapped entry, while name comes from the activity's own intent.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("inputContent", clickEntity.getInputContent());
                        bundle.putString("content", clickEntity.getContent());
                        startActivity(DetailsActivity.class, bundle);
                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Items are spaced 10 dp apart, converted to pixels for the decoration.
        mRvHistory.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(10.0), 0));
        mRvHistory.setLayoutManager(linearLayoutManager);
        mRvHistory.setAdapter(mCommonAdapter);
    }


    private void initData() {
        // The result arrives through success or fail, and both paths call cancelLoadingDialog
        // before updating the view.
        DbManager.getInstance().queryByType(chatType, new DbInterface<List<ClickEntity>>() {

            @Override
            public void success(List<ClickEntity> data) {
                cancelLoadingDialog();
                // Clearing first means a null result leaves the list empty, so the no-data view is
                // shown.
                mDataList.clear();

                if (data != null) {
                    mDataList.addAll(data);
                }
                mCommonAdapter.notifyDataSetChanged();
                // The placeholder is visible exactly when the list has no entries, e.g. zero rows
                // returned gives VISIBLE.
                if (mDataList.size() == 0) {
                    mNoDta.setVisibility(View.VISIBLE);
                } else {
                    mNoDta.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail() {
                cancelLoadingDialog();

                // On failure the list keeps its previous contents, so the placeholder reflects
                // what was last loaded; on a first load that list is empty and the no-data view
                // shows.
                if (mDataList.size() == 0) {
                    mNoDta.setVisibility(View.VISIBLE);
                } else {
                    mNoDta.setVisibility(View.GONE);
                }
            }
        });
    }
}
