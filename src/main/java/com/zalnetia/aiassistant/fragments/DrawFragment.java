/*
 * Drawing screen where the user picks a style, resolution and picture count, enters a description
 * and gets generated images. draw first fetches an access token, getTaskId submits the prompt with
 * the three chosen settings, and getImg polls every two seconds through mHandler until the task
 * reports done with image URLs. The images are then shown in llImg and the prompt is saved to
 * HistoryFragment's history. Every request is added to mNetWorkList so BaseFragment cancels it
 * with the view, and onDestroyView drops pending polls; any failed request ends the chain through
 * failed.
 */
package com.zalnetia.aiassistant.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.base.BaseBack;
import com.zalnetia.aiassistant.base.BaseEntity;
import com.zalnetia.aiassistant.dialogs.MiddleDialog;
import com.zalnetia.aiassistant.entitys.ImgEntity;
import com.zalnetia.aiassistant.entitys.TaskIdEntity;
import com.zalnetia.aiassistant.networks.HttpClient;
import com.zalnetia.aiassistant.utils.CommonUtils;
import com.zalnetia.aiassistant.utils.PicassoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * AI 绘画：取 token，提交描述得到 taskId，再每两秒查一次直到图片生成。
 */
public class DrawFragment extends BaseFragment {
    private static final String CLIENT_ID = "your_client_id";
    private static final String CLIENT_SECRET = "your_client_secret";

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_style)
    TextView tvStyle;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tfl_prompt)
    TagFlowLayout tflPrompt;
    @BindView(R.id.tfl_resolution)
    TagFlowLayout tflResolution;
    @BindView(R.id.tfl_num)
    TagFlowLayout tflNum;

    private LinearLayout llImg;
    private LayoutInflater mInflater;
    private List<String> mStyleList;
    /**
     * The first entry of each list is the default shown before any choice, and the chosen text is
     * sent as it is.
     */
    private final List<String> mResolutionList = Arrays.asList("1024*1024", "1024*1536", "1536*1024");
    private final List<String> mNumList = Arrays.asList("1", "2", "3", "4", "5", "6");
    /**
     * Created without a looper argument, so it runs on the thread that built the fragment; it is
     * used only to schedule polls.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept in a field so getImg can post the same poll again and onDestroyView's removal covers
     * it.
     */
    private Runnable mImgRunnable;

    public static DrawFragment newInstance() {
        Bundle args = new Bundle();
        DrawFragment fragment = new DrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw, container, false);
        unbinder = ButterKnife.bind(this, view);
        mInflater = inflater;
        llImg = view.findViewById(R.id.ll_img);
        // Style choices come from resources, so mStyleList is only filled once onCreateView has
        // run.
        mStyleList = Arrays.asList(getResources().getStringArray(R.array.draw_styles));
        tvStyle.setText(mStyleList.get(0));
        tvResolution.setText(mResolutionList.get(0));
        tvNum.setText(mNumList.get(0));

        final List<String> prompts = Arrays.asList(getResources().getStringArray(R.array.draw_prompts));
        // Prompt tags fill the edit text, while the other two write into their labels.
        setTags(tflPrompt, prompts, etSearch);
        setTags(tflResolution, mResolutionList, tvResolution);
        setTags(tflNum, mNumList, tvNum);
        return view;
    }

    /**
     * 点标签把文字填进 target；分辨率和数量的标签选完即收起
     */
    private void setTags(final TagFlowLayout tfl, final List<String> list, final TextView target) {
        tfl.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.tag_ll, tfl, false);
                // Backgrounds cycle through ten resources by position, e.g. the twelfth tag
                // (position 11) gets the same one as position 1.
                ll.setBackgroundResource(CommonUtils.getResId(position % 10));
                ((TextView) ll.findViewById(R.id.tv_name)).setText(s);
                return ll;
            }
        });
        tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                target.setText(list.get(position));
                // The prompt tags stay open so another prompt can be picked; the resolution and
                // count choosers close after a pick.
                if (tfl != tflPrompt) tfl.setVisibility(View.GONE);
                return true;
            }
        });
    }

    @OnClick({R.id.iv_return, R.id.tv_search, R.id.tv_style, R.id.tv_resolution, R.id.tv_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                getActivity().finish();
                break;
            case R.id.tv_search:
                draw();
                break;
            case R.id.tv_style:
                // The index passed back is looked up in mStyleList, so the dialog must list the
                // same items in the same order.
                new MiddleDialog(mContext, mStyleList, new MiddleDialog.MiddleInterface() {
                    @Override
                    public void onClick(int index) {
                        tvStyle.setText(mStyleList.get(index));
                    }
                });
                break;
            case R.id.tv_resolution:
                // Toggles the chooser; picking a tag also hides it.
                tflResolution.setVisibility(tflResolution.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_num:
                tflNum.setVisibility(tflNum.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    private void draw() {
        final String text = etSearch.getText().toString();
        // An empty description stops before any request, so no loading dialog is left open.
        if (TextUtils.isEmpty(text)) {
            toast(getString(R.string.hint_input_content));
            return;
        }
        showLoadingDialog();
        // Client-credentials request whose data comes back untyped, so the token is pulled out of
        // it below.
        Call<BaseEntity<Object>> call = HttpClient.getHttpApi().bdToken("client_credentials", CLIENT_ID, CLIENT_SECRET);
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<BaseEntity<Object>>() {
            @Override
            protected void onSuccess(BaseEntity<Object> response) {
                // data 是授权接口原样返回的对象，取其中的 access_token
                Object token = response.getData() instanceof Map ? ((Map<?, ?>) response.getData()).get("access_token") : null;
                // A missing token, or data that is not a map, ends as a failure instead of sending
                // a null token.
                if (token == null) {
                    failed();
                } else {
                    getTaskId(String.valueOf(token), text);
                }
            }

            @Override
            protected void onFailed(int code, String message) {
                failed();
            }
        });
    }

    private void getTaskId(final String token, final String text) {
        Call<BaseEntity<TaskIdEntity>> call = HttpClient.getHttpApi().getTaskId(token, text, tvStyle.getText().toString(),
                tvResolution.getText().toString(), tvNum.getText().toString());
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<BaseEntity<TaskIdEntity>>() {
            @Override
            protected void onSuccess(BaseEntity<TaskIdEntity> response) {
                if (response.getData() == null) {
                    failed();
                    return;
                }
                // token, taskId and text are captured by the runnable, so each poll repeats the
                // same query.
                final Long taskId = response.getData().getTaskId();
                mImgRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getImg(token, taskId, text);
                    }
                };
                // The first poll waits two seconds; there is no immediate query after submitting.
                mHandler.postDelayed(mImgRunnable, 2000);
            }

            @Override
            protected void onFailed(int code, String message) {
                failed();
            }
        });
    }

    /**
     * status 为 1 且有图片地址才算画完，否则两秒后再查
     */
    private void getImg(String token, Long taskId, final String text) {
        Call<BaseEntity<ImgEntity>> call = HttpClient.getHttpApi().getImg(token, taskId);
        mNetWorkList.add(call);
        call.enqueue(new BaseBack<BaseEntity<ImgEntity>>() {
            @Override
            protected void onSuccess(BaseEntity<ImgEntity> response) {
                ImgEntity img = response.getData();
                // Any of these means not ready yet: the same runnable is posted again, so polling
                // continues every two seconds until done or a request fails.
                if (img == null || img.getStatus() != 1 || img.getImgUrls() == null || img.getImgUrls().isEmpty()) {
                    mHandler.postDelayed(mImgRunnable, 2000);
                    return;
                }
                // The loading dialog stays open through all polling and closes only here or in
                // failed.
                cancelLoadingDialog();
                // The prompt is recorded only once images are received.
                HistoryFragment.addHistory(text);
                // Clears earlier results so only this task's images show.
                llImg.removeAllViews();
                for (ImgEntity.ImgUrlsBean bean : img.getImgUrls()) {
                    ImageView iv = new ImageView(mContext);
                    iv.setAdjustViewBounds(true);
                    // Full width with wrapped height, together with adjustViewBounds, keeps each
                    // image's aspect ratio.
                    llImg.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    PicassoUtils.setNetImg(bean.getImage(), mContext, iv);
                }
            }

            @Override
            protected void onFailed(int code, String message) {
                failed();
            }
        });
    }

    /**
     * Shared end of every failure path: closes the loading dialog opened in draw and shows a
     * message.
     */
    private void failed() {
        cancelLoadingDialog();
        toast(getString(R.string.draw_failed));
    }

    @Override
    public void onDestroyView() {
        // Removes a pending poll before BaseFragment cancels the calls, so no new request starts
        // after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
