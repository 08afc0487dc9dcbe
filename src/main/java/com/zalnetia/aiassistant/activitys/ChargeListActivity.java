/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, fetching one page of
 * size items per request in initData. page and totalPage, shared by the listeners and the
 * callback, decide whether another page may load. Unpaid rows can start payment through goPay.
 * That call opens the returned payment URL in a browser and shows a result dialog, and the dialog
 * triggers a refresh.
 */
package com.zalnetia.aiassistant.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.common.EventBusMsg;
import com.zalnetia.aiassistant.common.SpaceItemDecoration;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.dialogs.PayResultDialog;
import com.zalnetia.aiassistant.entitys.OrderEntity;
import com.zalnetia.aiassistant.entitys.OrderPageEntity;
import com.zalnetia.aiassistant.entitys.PayEntity;
import com.zalnetia.aiassistant.interfaces.NetWorkListener;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChargeListActivity extends BaseActivity {


    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * mDataList is the adapter's backing list, so it is changed in place and never replaced.
     */
    private CommonAdapter<OrderPageEntity> mCommonAdapter;
    private ArrayList<OrderPageEntity> mDataList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server. totalPage holds 10 only until the first response
     * replaces it with the real count.
     */
    private int page = 0;
    private int size = 10;
    private int totalPage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_list);
        unBind = ButterKnife.bind(this);
        initAdapter();
        initListener();
        initData();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Going back to page 0 makes initData clear the list before adding, so a refresh
                // replaces the rows instead of appending.
                page = 0;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Loads the next page while one is left after page. Otherwise it shows the
                // last-page toast after 1 s and stops the load-more animation.
                if (page < totalPage - 1) {
                    page++;
                    initData();
                } else {
                    refreshLayout.postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            stopOver(refreshLayout);
                        }
                    }, 1000);
                }
            }
        });
    }

    private void initAdapter() {

        // Each row shows the order name, creation date and number, plus a copy button and a pay
        // label. The look and behaviour of the label depend on the order state.
        mCommonAdapter = new CommonAdapter<OrderPageEntity>(mContext, R.layout.item_order, mDataList) {
            @Override
            protected void convert(ViewHolder holder, OrderPageEntity orderEntity, int pos) {
                holder.setText(R.id.tv_goods_name, Strings.getString(orderEntity.getGoodsName()));
                holder.setText(R.id.tv_creat_time, Strings.getString(orderEntity.getCreateDate()));
                holder.setText(R.id.tv_number, Strings.getString(orderEntity.getNumber()));
                TextView mTvPay = holder.getView(R.id.tv_pay);
                holder.setOnClickListener(R.id.iv_copy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtils.setClipboard(Strings.getString(orderEntity.getNumber()));
                    }
                });
                // State "0" marks an unpaid order and gets the red pay style. Every other state
                // gets the grey paid style.
                if ("0".equals(orderEntity.getState())) {
                    mTvPay.setBackgroundResource(R.drawable.shape_red_20);
                    mTvPay.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                    mTvPay.setText("去支付");
                } else {
                    // The background is cleared on purpose. Holders are recycled, so a paid row
                    // that reuses an unpaid row's view would otherwise keep the red shape.
                    mTvPay.setBackgroundResource(0);
                    mTvPay.setTextColor(ContextCompat.getColor(mContext, R.color.color_a5));
                    mTvPay.setText("已支付");
                }
                // The listener checks the state again at tap time, so tapping a paid row does
                // nothing.
                mTvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(orderEntity.getState())) {
                            goPay(orderEntity.getId(), orderEntity.getNumber());
                        }
                    }
                });

            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Sets a 10 dp gap between items, converted to pixels for the current screen.
        rvContent.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(10.0), 0));
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(mCommonAdapter);
    }

    private void initData() {
        // Fetches the current page. Success updates the list and totalPage, and both outcomes end
        // the refresh or load-more animation.
        Call<OrderEntity> call = HttpClient.getHttpApi().orderList(page, size);
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<OrderEntity>() {
            @Override
            protected void onSuccess(OrderEntity entity) {
                stopOver(refreshLayout);
                if (entity != null) {
                    List<OrderPageEntity> content = entity.getContent();
                    int totalElements = entity.getTotalElements();
                    // Worked cases with size 10: 25 items give ceil(2.5) = 3 pages (0 to 2), 20
                    // give 2, and 0 give 0. With 0, load-more always takes the last-page branch.
                    totalPage = (int) Math.ceil((float) totalElements / size);
                    if (page == 0) mDataList.clear();
                    if (content != null) mDataList.addAll(content);
                    mCommonAdapter.notifyDataSetChanged();
                    // The no-data view shows only when, after this page, the list is empty.
                    if (mDataList.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                stopOver(refreshLayout);
                // The failed page is asked for again on the next load more.
                if (page > 0) page--;
            }
        });
    }

    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        finish();
    }

    private void goPay(String id, String number) {
        showLoadingDialog();
        // Gets a payment URL for the order id. On success it opens the URL with ACTION_VIEW and
        // shows PayResultDialog with the order number.
        Call<PayEntity> call = HttpClient.getHttpApi().reStripeUrl(id);
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<PayEntity>() {
            @Override
            protected void onSuccess(PayEntity entity) {
                cancelLoadingDialog();
                if (entity != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(entity.getPayUrl()));
                    mContext.startActivity(intent);
                    new PayResultDialog(mContext, number, new NetWorkListener() {
                        @Override
                        public void onClick() {
                            // When the dialog reports back, type 3002 is posted for other screens
                            // and autoRefresh fires onRefresh, reloading from page 0 to show the
                            // new state.
                            EventBusMsg eventBusMsg = new EventBusMsg();
                            eventBusMsg.setType(3002);
                            EventBus.getDefault().post(eventBusMsg);
                            refreshLayout.autoRefresh();

                        }
                    });
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                cancelLoadingDialog();
            }
        });


    }
}
