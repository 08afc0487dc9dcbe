// Stand-in for the com.zhy flowlayout library, which no registry here serves: a FlowLayout whose tags come
// from a TagAdapter and report clicks to an OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChanged(this::changeAdapter);
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            addView(tagView(mTagAdapter, i));
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        // The library wraps each tag in a TagView and toggles its checked state on click; this
        // stub adds the bare view and selects nothing.
        View view = adapter.getView(this, position, adapter.getItem(position));
        view.setOnClickListener(v -> {
            if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, this);
        });
        return view;
    }
}
