/*
 * Base for the app's fragments that keeps the host context and tracks Retrofit calls and a Butter
 * Knife unbinder, tearing both down when the view is destroyed. Subclasses add each call they
 * enqueue to mNetWorkList, so its callback cannot reach a destroyed view. It also offers helpers
 * for toasts, the loading dialog and starting activities.
 */
package com.zalnetia.aiassistant.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetia.aiassistant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Fragment twin of BaseActivity. Subclasses inflate their view and bind Butter Knife into unbinder.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Retrofit calls started by this fragment, cancelled with its view.
     */
    protected List<Call<?>> mNetWorkList = new ArrayList<>();
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held for the helpers below; it is set before onCreateView runs.
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // 回调会改动视图，视图销毁时一并取消
        for (Call<?> call : mNetWorkList) {
            call.cancel();
        }
        // Cleared so a new view starts with an empty list instead of cancelling old calls again.
        mNetWorkList.clear();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so a later onDestroyView does not unbind a second time.
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        CommonUtils.showLoadProgress(mContext);
    }

    public void cancelLoadingDialog() {
        CommonUtils.dismissLoadProgress();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        // putExtras copies the bundle's entries into the intent.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Ends both the refresh and the load-more of the layout.
     */
    public void stopOver(SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
