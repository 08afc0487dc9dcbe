/*
 * Shows a two-level menu: a ListView of top-level entries, each holding a grid of child entries.
 * Tapping a child opens WriteRoleActivity or WriteActivity with that child's fields in a Bundle.
 * Entries first come from a language-specific JSON asset; a pull-to-refresh fetches a flat list
 * over Retrofit, and reloadData rebuilds the groups by parentId. mDataList is shared by both
 * loaders and the outer adapter, so the loaders only clear and refill it. Two text views copy or
 * open the URL cached under pc_url.
 */
package com.zalnetia.aiassistant.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.activitys.WriteActivity;
import com.zalnetia.aiassistant.activitys.WriteRoleActivity;
import com.zalnetia.aiassistant.common.LanguageUtils;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.entitys.ChatEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.DeviceUtil;
import com.zalnetia.aiassistant.utils.JsonParserUtils;
import com.zalnetia.aiassistant.utils.PicassoUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zalnetia.aiassistant.views.SGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationFragment extends BaseFragment {
    /**
     * Top-level entries shown by the outer adapter. The list is handed to the adapter once in
     * initAdapter and afterwards only cleared and refilled, never reassigned.
     */
    private List<ChatEntity> mDataList = new ArrayList<>();
    private ListView lvApplication;
    private CommonAdapter<ChatEntity> mCommonAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from cache for each new view: 0 loads each child's image from the network, and any
     * other value uses a local icon chosen by chatType.
     */
    private int logoSelect;
    private TextView tvPc;
    private TextView tvCopyPc;
    /**
     * Side length in pixels of each square grid cell.
     */
    private int mGvWidth;

    public static ApplicationFragment newInstance() {
        Bundle args = new Bundle();
        ApplicationFragment fragment = new ApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        unbinder = ButterKnife.bind(this, view);
        lvApplication = view.findViewById(R.id.lv_application);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvPc = view.findViewById(R.id.tv_pc);
        tvCopyPc = view.findViewById(R.id.tv_copy_pc);
        // A quarter of the display width minus 52 dp. For example, if the width is 1080 and
        // dp2px(52) returns 156, each cell is (1080 - 156) / 4 = 231, and integer division drops
        // any remainder.
        mGvWidth = (DeviceUtil.getDisplayWidth() - DeviceUtil.dp2px(52)) / 4;
        // Read only here, so a changed cached value takes effect the next time the view is
        // created.
        logoSelect = SPUtils.getCacheInt("cache_user", "logoSelect");
        // Bundled JSON picked by language fills the list until a pull-to-refresh replaces it. The
        // TypeToken keeps the generic List<ChatEntity> type for Gson. The fragment can outlive its
        // view, so a new view refills the list instead of adding to it.
        mDataList.clear();
        if (LanguageUtils.isChineseSetting()) {
            mDataList.addAll(new Gson().fromJson(JsonParserUtils.getJson(mContext, "application_list.json"), new TypeToken<List<ChatEntity>>() {
            }.getType()));
        } else {
            mDataList.addAll(new Gson().fromJson(JsonParserUtils.getJson(mContext, "application_list_en.json"), new TypeToken<List<ChatEntity>>() {
            }.getType()));
        }
        // The adapter is built after the list is filled, so the first display needs no
        // notifyDataSetChanged call.
        initAdapter();
        initListener();
        return view;
    }

    private void initListener() {
        // Pull-to-refresh is the only path that requests the network list; opening the screen
        // never fetches it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        tvCopyPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The URL is read from cache at click time, so it reflects the latest stored
                // value.
                ClipboardUtils.setClipboard(SPUtils.getCache("cache_user", "pc_url"));

            }
        });
        tvPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pcUrl = SPUtils.getCache("cache_user", "pc_url");
                Intent intent = new Intent();
                intent.setData(Uri.parse(pcUrl));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);

            }
        });

        tvPc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initData() {
        Call<List<ChatEntity>> applicationList = HttpClient.getHttpSupabase().getApplicationList();
        mNetWorkList.add(applicationList);
        applicationList.enqueue(new Callback<List<ChatEntity>>() {
            @Override
            public void onResponse(Call<List<ChatEntity>> call, Response<List<ChatEntity>> response) {
                // Both callbacks stop the refresh indicator, so it ends whether or not the request
                // succeeds.
                stopOver(refreshLayout);
                // The list is cleared before the body is checked, so an empty or missing response
                // leaves no entries rather than the bundled ones. notifyDataSetChanged runs either
                // way, so the cleared list is shown.
                mDataList.clear();
                if (response != null && response.body() != null && response.body().size() > 0) {
                    reloadData(response.body());
                }
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<ChatEntity>> call, Throwable t) {
                // On failure the list is untouched, so the previous entries stay visible.
                stopOver(refreshLayout);
            }
        });
    }


    private void initAdapter() {
        // Each bind of a top-level row builds a fresh inner adapter for its grid, so a recycled
        // row never shows another entry's children.
        mCommonAdapter = new CommonAdapter<ChatEntity>(mContext, R.layout.item_application, mDataList) {
            @Override
            protected void convert(ViewHolder holder, ChatEntity appEntity, int position) {
                // A null child list becomes an empty one, giving an empty grid. The click listener
                // below indexes this same list object, so a tapped position matches the cell
                // shown.
                List<ChatEntity> list = appEntity.getList() == null ? new ArrayList<>() : appEntity.getList();
                // The title goes through Strings.getString, while child names below are set as
                // they are.
                holder.setText(R.id.tv_title, Strings.getString(appEntity.getName()));
                SGridView gvApplication = holder.getView(R.id.gv_application);
                gvApplication.setAdapter(new CommonAdapter<ChatEntity>(mContext, R.layout.item_gv, list) {

                    @Override
                    protected void convert(ViewHolder holder, ChatEntity appEntity, int position) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mGvWidth, mGvWidth);
                        holder.setText(R.id.tv_name, appEntity.getName());
                        LinearLayout llContent = holder.getView(R.id.ll_content);
                        ImageView ivChild = holder.getView(R.id.iv_child);
                        llContent.setLayoutParams(params);
                        if (logoSelect == 0) {
                            if (!TextUtils.isEmpty(appEntity.getImg())) {
                                // The image path is joined to HttpClient.URL; an empty path falls
                                // back to default_header.
                                PicassoUtils.setNetImg(HttpClient.URL + appEntity.getImg(), mContext, ivChild);
                            } else {
                                ivChild.setImageResource(R.mipmap.default_header);
                            }
                        } else {
                            ivChild.setImageResource(CommonUtils.getAppResId(appEntity.getChatType()));
                        }
                    }
                });
                gvApplication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ChatEntity appEntity = list.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("chatType", appEntity.getChatType());
                        // The juesebanyan type opens WriteRoleActivity with only chatType. Every
                        // other type opens WriteActivity and also passes name, the three inputs,
                        // hint, sysRole and img.
                        if ("juesebanyan".equals(appEntity.getChatType())) {
                            startActivity(WriteRoleActivity.class, bundle);
                        } else {
                            bundle.putString("name", appEntity.getName());
                            bundle.putString("inputOne", appEntity.getInputOne());
                            bundle.putString("inputTwo", appEntity.getInputTwo());
                            bundle.putString("inputThree", appEntity.getInputThree());
                            bundle.putString("hint", appEntity.getHint());
                            bundle.putString("sysRole", appEntity.getSysRole());
                            bundle.putString("img", appEntity.getImg());
                            startActivity(WriteActivity.class, bundle);
                        }
                    }
                });
            }
        };
        lvApplication.setAdapter(mCommonAdapter);
    }

    private void reloadData(List<ChatEntity> list) {
        mDataList.clear();
        // Sorting by id first puts both the groups and each group's children in ascending id
        // order. For ids 5 and 3 the comparator returns 2, so 3 comes first.
        Collections.sort(list, new Comparator<ChatEntity>() {
            @Override
            public int compare(ChatEntity o1, ChatEntity o2) {
                return (int) (o1.getId() - o2.getId());
            }
        });
        // Top-level entries (parentId 0) collect their children by parentId
        for (int i = 0; i < list.size(); i++) {
            ChatEntity appEntity = list.get(i);
            // Only parentId 0 starts a group, and only entries whose parentId equals that group's
            // id join it, so deeper levels and entries with no matching parent are not shown.
            // Example: ids 1 (parent 0), 2 (parent 1) and 3 (parent 1) give one group, 1, holding
            // 2 and 3.
            if (appEntity.getParentId() == 0) {
                mDataList.add(appEntity);
                // A new child list replaces whatever the entry held, so its children come from
                // this response alone.
                appEntity.setList(new ArrayList<>());
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getParentId().equals(appEntity.getId())) {
                        appEntity.getList().add(list.get(j));
                    }
                }
            }
        }
    }
}
