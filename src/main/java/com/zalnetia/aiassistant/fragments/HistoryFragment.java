/*
 * Lists previously drawn prompts as tags, newest first, and copies a prompt to the clipboard when
 * tapped. The list is kept as JSON in shared preferences, and the static getHistory and addHistory
 * read and write it, so DrawFragment can record a prompt without this fragment existing. The view
 * loads the list when it is created and reloads it each time the fragment is shown again.
 */
package com.zalnetia.aiassistant.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘画历史：本机画过的描述，最新的在前，点一下复制。
 */
public class HistoryFragment extends BaseFragment {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tfl)
    TagFlowLayout tfl;

    /**
     * Backs the adapter; it is refilled in place so the adapter keeps pointing at the same list.
     */
    private List<String> mList = new ArrayList<>();
    private TagAdapter<String> mAdapter;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The prompts are kept as a JSON list under "history" in the "cache_draw" file, newest first.
     */
    public static List<String> getHistory() {
        String json = SPUtils.getCache("cache_draw", "history");
        // No saved value gives an empty mutable list, so addHistory can insert into it.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void addHistory(String prompt) {
        List<String> list = getHistory();
        // Removing first keeps each prompt only once: adding "cat" to [dog, cat] gives [dog], then
        // [cat, dog].
        list.remove(prompt);
        list.add(0, prompt);
        // The whole list is serialized and written back on each call.
        SPUtils.setCache("cache_draw", "history", new Gson().toJson(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment can outlive its view, so a new view refills the list instead of adding to it.
        mList.clear();
        mList.addAll(getHistory());
        mAdapter = new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.tag_ll, tfl, false);
                // Backgrounds cycle through ten resources by position, as on the drawing screen.
                ll.setBackgroundResource(CommonUtils.getResId(position % 10));
                ((TextView) ll.findViewById(R.id.tv_name)).setText(s);
                return ll;
            }
        };
        tfl.setAdapter(mAdapter);
        tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes mList, the same list the adapter shows.
                ClipboardUtils.setClipboard(mList.get(position));
                return true;
            }
        });
        return view;
    }

    // AiDrawActivity 切换标签用 hide/show，再次显示时重新读取
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mAdapter is null until the first view exists, so showing the fragment before then does
        // nothing.
        if (!hidden && mAdapter != null) {
            mList.clear();
            mList.addAll(getHistory());
            // Redraws the tags from the refilled mList.
            mAdapter.notifyDataChanged();
        }
    }

    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        getActivity().finish();
    }
}
