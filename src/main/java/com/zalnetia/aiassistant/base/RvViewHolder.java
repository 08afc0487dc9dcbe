/*
 * A generic RecyclerView holder that caches child views by id, so each id is looked up with
 * findViewById at most once while it resolves. Each setter returns the holder, so calls can be
 * chained, for example setText(a, s).setImageResource(b, r).
 */
package com.zalnetia.aiassistant.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RvViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id that is not found caches null and is looked up again on the next
     * call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RvViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the caller's expected type does not match the real view, a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    public RvViewHolder setText(int viewId, String value) {
        // The id must refer to a TextView, or the assignment throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;

    }

    public RvViewHolder setImageResource(int viewId, int resource) {
        ImageView view = getView(viewId);
        view.setImageResource(resource);
        return this;
    }

    public RvViewHolder setImageBitamp(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public RvViewHolder setImageURI(int viewId, String url) {
        ImageView view = getView(viewId);
        return this;
    }

}
