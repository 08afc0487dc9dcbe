package com.zalnetia.aiassistant.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for RecyclerView items. type 0 (vertical list): space above each item. type 1 (grid):
 * space above and on both sides of each cell, so two columns leave 4 * space of the width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int type;

    public SpaceItemDecoration(int space, int type) {
        this.space = space;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        if (type == 1) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
