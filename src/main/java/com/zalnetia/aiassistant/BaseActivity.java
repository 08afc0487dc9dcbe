/*
 * Gives every screen shared plumbing. onCreate stores the activity as mContext, which toast and
 * the loading-dialog helpers then use, so those helpers only work after super.onCreate has run.
 * Screens register each Retrofit call in mNetWorkList and keep Butter Knife's Unbinder in unBind.
 * onDestroy cancels every registered call, empties the list and unbinds the views before handing
 * over to the framework.
 */
package com.zalnetia.aiassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalnetia.aiassistant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the screens. Subclasses set their own content view and bind Butter Knife into unBind.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Retrofit calls started by this screen, cancelled in onDestroy.
     */
    protected List<Call<?>> mNetWorkList = new ArrayList<>();
    protected Unbinder unBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // Calls are cancelled before the views are unbound and before super.onDestroy, so no
        // request registered here is left running for a screen that is going away.
        for (Call<?> call : mNetWorkList) {
            call.cancel();
        }
        mNetWorkList.clear();
        if (unBind != null) {
            unBind.unbind();
        }
        super.onDestroy();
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
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle's extras are copied onto the intent, so the target reads them from getIntent(),
     * e.g. "listId" sent by QuestionActivity.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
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
