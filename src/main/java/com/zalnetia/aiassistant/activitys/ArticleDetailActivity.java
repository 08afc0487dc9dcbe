/*
 * Shows one question and its answer. The question text comes from the intent, and the answer is
 * fetched by the intent's listId. A loading dialog covers the request. The icons copy either text
 * to the clipboard or close the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.entitys.ArticleEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.ClipboardUtils;

import java.util.List;

import retrofit2.Call;

public class ArticleDetailActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ask)
    TextView tvAsk;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.iv_copy_ask)
    ImageView ivCopyAsk;
    @BindView(R.id.iv_copy_answer)
    ImageView ivCopyAnswer;

    private String simpleContent;
    /**
     * Falls back to 0 when the intent has no "listId" extra.
     */
    private long listId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        unBind = ButterKnife.bind(this);
        listId = getIntent().getLongExtra("listId", 0);
        simpleContent = getIntent().getStringExtra("simpleContent");
        tvAsk.setText(simpleContent);
        initData();
    }

    private void initData() {
        showLoadingDialog();
        // The id is sent as an equality filter in the PostgREST form used by Supabase, so listId
        // 42 becomes "eq.42".
        Call<List<ArticleEntity>> call = HttpClient.getHttpSupabase().articleDetail("eq." + listId);
        // The call is tracked in the inherited mNetWorkList alongside the activity's other
        // requests.
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<List<ArticleEntity>>() {
            @Override
            protected void onSuccess(List<ArticleEntity> data) {
                cancelLoadingDialog();
                // Only the first row is used. A null or empty result leaves the answer view
                // unchanged.
                if (data != null && data.size() > 0) {
                    String content = data.get(0).getContent();
                    tvAnswer.setText(content);
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                // A failure only hides the dialog, and the answer stays blank.
                cancelLoadingDialog();
            }
        });
    }

    @OnClick({R.id.iv_copy_answer, R.id.iv_copy_ask, R.id.iv_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_copy_answer:
                // Copies whatever the answer view shows now, which is empty text if the request
                // has not filled it.
                ClipboardUtils.setClipboard(tvAnswer.getText().toString());
                break;
            case R.id.iv_copy_ask:
                // Copies the intent string itself rather than the view text.
                ClipboardUtils.setClipboard(simpleContent);
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
