/*
 * Shows the cached nickname and coin balance from the "cache_user" preferences, reading them when
 * the view is created and again each time the fragment is shown after being hidden. It makes no
 * request itself, so it shows whatever was last cached.
 */
package com.zalnetia.aiassistant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.utils.SPUtils;

/**
 * 绘画页的"我的"：缓存的昵称和智币。
 */
public class DrawMeFragment extends BaseFragment {
    private TextView tvAccount;
    private TextView tvUse;

    public static DrawMeFragment newInstance() {
        Bundle args = new Bundle();
        DrawMeFragment fragment = new DrawMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_me, container, false);
        tvAccount = view.findViewById(R.id.tv_account);
        tvUse = view.findViewById(R.id.tv_use);
        view.findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // tvUse is null before onCreateView, so a visibility change before the view exists is
        // ignored.
        if (!hidden && tvUse != null) setData();
    }

    private void setData() {
        tvAccount.setText(Strings.getString(SPUtils.getCache("cache_user", "custName")));
        // The cached balance text is appended to the coin label as it is, without formatting.
        tvUse.setText(getString(R.string.coin) + SPUtils.getCache("cache_user", "surplusFlow"));
    }
}
