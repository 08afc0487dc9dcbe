/*
 * Shows a home screen with a two-column grid of chat presets that open ChatActivity, a DanmuView
 * strip of hot items, and buttons that open the hot list and AiDrawActivity. onCreateView fills
 * both lists from ConstanUtils, shuffles them and feeds ten hot items to the DanmuView. Only after
 * that does it build the adapter and listeners, which read those same lists. Pull-to-refresh
 * reshuffles the presets in place and redraws them after a second. getSystemRole and getTipsList
 * can replace the presets and append hot items from remote calls.
 */
package com.zalnetia.aiassistant.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.ChatActivity;
import com.zalnetia.aiassistant.activitys.HotActivity;
import com.zalnetia.aiassistant.activitys.AiDrawActivity;
import com.zalnetia.aiassistant.common.ConstanUtils;
import com.zalnetia.aiassistant.common.SpaceItemDecoration;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.common.danmu.Danmu;
import com.zalnetia.aiassistant.common.danmu.DanmuView;
import com.zalnetia.aiassistant.entitys.ChatEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zalnetia.aiassistant.utils.LogUtils;
import com.zalnetia.aiassistant.views.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    /**
     * Backing list for the grid adapter; it is shuffled and refilled in place, so the adapter
     * built over it sees each change after a notify.
     */
    private List<ChatEntity> mHomeList =new ArrayList<>();
    private CommonAdapter<ChatEntity> mCommonAdapter;
    private RecyclerView mGvChat;
    private TextView mTvHot;
    private TextView mTvPicture;
    private SmartRefreshLayout refreshLayout;
    /**
     * Pixel width of one grid column, computed each time the view is created.
     */
    private int mGvWidth;
    private int []resdId={R.drawable.shape_gradient_one,R.drawable.shape_gradient_two,R.drawable.shape_gradient_three,R.drawable.shape_gradient_four,R.drawable.shape_gradient_five,
            R.drawable.shape_gradient_six,R.drawable.shape_gradient_seven,R.drawable.shape_gradient_eight,R.drawable.shape_gradient_nine,R.drawable.shape_gradient_ten};
    private int []colors={Color.parseColor("#D049E4"),Color.parseColor("#6275ED"),Color.parseColor("#F37C5C"),
            Color.parseColor("#64BCEE"),Color.parseColor("#DCBA94"),Color.parseColor("#64D3FF"),Color.parseColor("#CEC286"),Color.parseColor("#8C93FD"),
            Color.parseColor("#F9A866"),Color.parseColor("#98E0FF")};
    private DanmuView mDanmuView;
    /**
     * Hot items; the first ten go to the DanmuView and the whole list goes to HotActivity.
     */
    private List<Danmu> mHotList =new ArrayList<>();

    /**
     * The arguments bundle is empty, but attaching it gives the fragment a non-null arguments
     * object.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mGvChat = view.findViewById(R.id.gv_chat);
        mTvHot = view.findViewById(R.id.tv_hot);
        mTvPicture = view.findViewById(R.id.tv_picture);
        mDanmuView = view.findViewById(R.id.danmuview);
        // The display width minus DeviceUtil.dp2px(40), halved: a width of 1080 with 120 from
        // dp2px gives 480 per column.
        mGvWidth = (DeviceUtil.getDisplayWidth() - DeviceUtil.dp2px(40)) / 2;
        // The fragment can outlive its view, so a new view refills the lists instead of adding to
        // them.
        mHomeList.clear();
        mHomeList.addAll(ConstanUtils.getHomeList());
        Collections.shuffle(mHomeList);
        mHotList.clear();
        mHotList.addAll(ConstanUtils.getHotList());
        Collections.shuffle(mHotList);
        // subList(0,10) needs at least ten hot items or it throws IndexOutOfBoundsException, and
        // the sublist is a view over mHotList, not a copy.
        mDanmuView.enqueueDanMuList(mHotList.subList(0,10));
        // The adapter and listeners are built after the lists are filled because they capture
        // mHomeList and mHotList.
        initAdapter();
        initListener();
        return view;
    }

    private void initListener() {
        mTvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle  bundle =new Bundle();
                // The cast holds because mHotList is an ArrayList, which implements Serializable.
                bundle.putSerializable("mHotList", (Serializable) mHotList);
                startActivity(HotActivity.class,bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The shuffle takes effect at once, but the grid is notified only 1000 ms later,
                // together with ending the refresh.
                Collections.shuffle(mHomeList);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCommonAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                    }
                },1000);
            }
        });
        mTvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AiDrawActivity.class);
            }
        });
    }

    private void initAdapter() {
        mCommonAdapter = new CommonAdapter<ChatEntity>(mContext, R.layout.item_chat, mHomeList) {
            @Override
            protected void convert(ViewHolder holder, ChatEntity chat, final int position) {
                TextView tvName=(TextView) holder.getView(R.id.tv_name);
                // position%10 keeps the argument in 0..9, so the name backgrounds cycle every ten
                // cells: position 13 uses 3.
                tvName.setBackgroundResource(CommonUtils.getResId(position%10));
                holder.setText(R.id.tv_name, Strings.getString(chat.getName()));
                FrameLayout fl=(FrameLayout) holder.getView(R.id.fl_head);
                RoundImageView iv=(RoundImageView) holder.getView(R.id.iv_head);
                // The frame is one column wide and dp2px(15) taller than the square image inside
                // it, which is mGvWidth on each side.
                fl.setLayoutParams(new LinearLayout.LayoutParams(mGvWidth,mGvWidth+DeviceUtil.dp2px(15)));
                iv.setLayoutParams(new FrameLayout.LayoutParams(mGvWidth,mGvWidth));
                iv.setImageResource(CommonUtils.getResId(chat.getChatType()));
                // At click time the listener reads mHomeList at the bound position and passes that
                // entry's sysRole, input and chatType to ChatActivity.
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("sysRole",mHomeList.get(position).getSysRole());
                        bundle.putString("input",mHomeList.get(position).getInput());
                        bundle.putString("chatType",mHomeList.get(position).getChatType());
                        startActivity(ChatActivity.class,bundle);
                    }
                });
            }
        };
        // Two columns, which matches mGvWidth being half the usable width.
        mGvChat.setLayoutManager(new GridLayoutManager(mContext,2));
        mGvChat.addItemDecoration(new SpaceItemDecoration(DeviceUtil.dp2px(10), 1));
        mGvChat.setAdapter(mCommonAdapter);
    }

    /**
     * Starts both remote loads; they run independently and update the lists in their own
     * callbacks.
     */
    private void initData() {
        getSystemRole();
        getTipsList();
    }

    /**
     * 获取聊天提示
     */
    private void getSystemRole() {
        Call<List<ChatEntity>> systemRole = HttpClient.getHttpSupabase().getSystemRole();
        // Each call is added to the inherited mNetWorkList before it is enqueued.
        mNetWorkList.add(systemRole);
        systemRole.enqueue(new Callback<List<ChatEntity>>() {
            @Override
            public void onResponse(Call<List<ChatEntity>> call, Response<List<ChatEntity>> response) {
                stopOver(refreshLayout);
                // The list is cleared before the body is checked, so a null or empty body leaves
                // the grid empty, while a non-empty body replaces the presets in shuffled order.
                mHomeList.clear();
                if(response!=null&&response.body()!=null&&response.body().size()>0){
                    mHomeList.addAll(response.body());
                    Collections.shuffle(mHomeList);
                }
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<ChatEntity>> call, Throwable t) {
                stopOver(refreshLayout);
            }
        });
    }

    private void getTipsList(){
        Call<List<Danmu>> tipsList = HttpClient.getHttpSupabase().getTipsList("eq.true");
        mNetWorkList.add(tipsList);
        tipsList.enqueue(new Callback<List<Danmu>>() {
            @Override
            public void onResponse(Call<List<Danmu>> call, Response<List<Danmu>> response) {
                if(response!=null&&response.body()!=null&&response.body().size()>0){
                    // Remote items are appended to the local hot list rather than replacing it,
                    // and then shuffled together with it.
                    mHotList.addAll(response.body());
                    Collections.shuffle(mHotList);
                    // With more than ten items, the first ten after shuffling go to the DanmuView
                    // and their count is logged; with ten or fewer, the whole list goes.
                    if(mHotList.size()>10){
                        List<Danmu> danmuList=mHotList.subList(0,10);
                        mDanmuView.enqueueDanMuList(danmuList);
                        LogUtils.e("数量："+danmuList.size());
                    }else {
                        mDanmuView.enqueueDanMuList(mHotList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Danmu>> call, Throwable t) {

            }
        });
    }

}
