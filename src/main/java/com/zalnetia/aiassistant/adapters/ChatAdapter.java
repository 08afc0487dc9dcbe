/*
 * Renders a list of chat messages in a RecyclerView, with one row layout for user messages and
 * another for everything else. getItemViewType maps each message's role to a view type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the holder using
 * its own role test, so the two role checks must stay in agreement. Assistant rows all show the
 * bitmap passed to the constructor and offer a copy button. User rows load the head image URL that
 * is read from the cache once, at construction.
 */
package com.zalnetia.aiassistant.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.db.ClickEntity;
import com.zalnetia.aiassistant.utils.ClipboardUtils;
import com.zalnetia.aiassistant.utils.PicassoUtils;
import com.zalnetia.aiassistant.utils.SPUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Only TYPE_USER_CHAT gets its own layout; TYPE_CHAT and TYPE_ASSISTANT_CHAT
     * both inflate the assistant row.
     */
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_USER_CHAT = 1;
    private static final int TYPE_ASSISTANT_CHAT = 2;

    private Context context;
    private int layoutId;
    /**
     * The caller's list is kept by reference, so the caller's changes to it show after a notify
     * call. A null list displays as empty.
     */
    private List<ClickEntity> mDatas;

    /**
     * Read once in the constructor and used for every user row, so a later cache change only shows
     * in a new adapter.
     */
    private final String headImg;
    /**
     * Avatar shared by every assistant row.
     */
    private Bitmap bitmap;

    public ChatAdapter(Context context, int layoutId, List<ClickEntity> chatBeanList, Bitmap bitmap) {
        this.context = context;
        this.layoutId = layoutId;
        this.mDatas = chatBeanList;
        this.bitmap = bitmap;
        headImg = SPUtils.getCache("cache_user", "headImg");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than user (system, assistant or unknown) gets the assistant layout and
        // holder.
        if (viewType == TYPE_USER_CHAT) { //user
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
            return new UserViewHolder(view);
        } else {  //ai
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant, parent, false);
            return new AssistantViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClickEntity clickEntity = mDatas.get(position);
        String role = clickEntity.getRole();
        // The cast below relies on the holder being built from getItemViewType. "user" maps to
        // UserViewHolder and every other role maps to AssistantViewHolder, so both checks pick the
        // same class.
        switch (role) {
            case "user":
                ((UserViewHolder) holder).setData(clickEntity);
                break;
            default:
                ((AssistantViewHolder) holder).setData(clickEntity);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {

        //system=系统，user=用户，assistant=ai
        String role = mDatas.get(position).getRole();
        // The literal goes first so a null role falls through to TYPE_CHAT instead of throwing.
        if ("user".equals(role)) {
            return TYPE_USER_CHAT;
        } else if ("system".equals(role)) {
            return TYPE_CHAT;
        } else if ("assistant".equals(role)) {
            return TYPE_ASSISTANT_CHAT;
        }
        return TYPE_CHAT;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    class AssistantViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvContent;
        private ImageView mIvHead;
        private ImageView mIvCopy;

        public AssistantViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mIvCopy = itemView.findViewById(R.id.iv_copy);
            // Set once when the holder is created rather than on each bind, since every assistant
            // row shows the same bitmap.
            mIvHead.setImageBitmap(bitmap);
            mIvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies whatever text is on screen at click time, which is the placeholder if
                    // the content was empty.
                    ClipboardUtils.setClipboard(mTvContent.getText().toString());
                }
            });
        }

        public void setData(ClickEntity clickEntity) {
            // Null or "" content shows placeholder text in place of an empty bubble.
            if (TextUtils.isEmpty(clickEntity.getContent())) {
                mTvContent.setText("请稍等...");
            } else {
                mTvContent.setText(clickEntity.getContent());
            }
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private ImageView mIvHead;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvHead = itemView.findViewById(R.id.iv_head);
        }

        public void setData(ClickEntity clickEntity) {
            mTvContent.setText(Strings.getString(clickEntity.getContent()));
            // The avatar is reloaded on every bind because recycled holders may be reused for any
            // user row.
            PicassoUtils.setNetImg(headImg,context,mIvHead);
        }
    }
}
