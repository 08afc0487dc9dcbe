// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves: wraps its one
// content child; dragging it down at its top runs the refresh listener, dragging it up at its end runs load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoading, mDragging;
    private float mDownY;
    private final int mSlop;
    private final ProgressBar mProgress;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 转圈提示加在内容之后, 内容仍是第一个子 View
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        // This stub shows a plain ProgressBar at the top or bottom edge while busy, where the
        // library draws its own header and footer views; the bar is only added here, so a layout
        // built in code without inflation never shows it.
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshListener == null || mRefreshing) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        updateProgress();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        updateProgress();
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        updateProgress();
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        updateProgress();
        mLoadMoreListener.onLoadMore(this);
    }

    private void updateProgress() {
        LayoutParams lp = (LayoutParams) mProgress.getLayoutParams();
        if (lp != null) lp.gravity = Gravity.CENTER_HORIZONTAL | (mLoading ? Gravity.BOTTOM : Gravity.TOP);
        mProgress.setVisibility(mRefreshing || mLoading ? VISIBLE : GONE);
    }

    private View getContent() {
        return getChildAt(0);
    }

    /** 内容或其中任一子 View 还能往 direction 方向滚动 */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    private boolean canPull(float dy) {
        View content = getContent();
        if (content == null || mRefreshing || mLoading || Math.abs(dy) <= mSlop) return false;
        return dy > 0 ? mRefreshListener != null && !canScroll(content, -1)
                : mLoadMoreListener != null && !canScroll(content, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = canPull(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = canPull(dy);
                if (mDragging) content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return true;
                mDragging = false;
                float offset = content.getTranslationY();
                content.animate().translationY(0).setDuration(200).start();
                // 拖动超过 60dp 才算数
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (offset > threshold) startRefresh();
                    else if (offset < -threshold) startLoadMore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
