/*
 * Wraps a BaseDialog shown as a full-width bottom sheet with three rows. The constructor inflates
 * the layout and wires the rows. Camera and album dismiss the sheet and then call the listener set
 * by addListener, while cancel only dismisses. addListener must be called before showDialog,
 * because the camera and album clicks call mListener with no null check.
 */
package com.zalnetia.aiassistant.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zalnetia.aiassistant.R;

/**
 * Bottom sheet to pick the avatar source: camera or album. Each choice closes the sheet first.
 */
public class PhotoDialog {
    private final BaseDialog mDialog;
    private OnPhotoInterface mListener;

    public interface OnPhotoInterface {
        void camera();

        void selectPhoto();
    }

    public PhotoDialog(Context context) {
        mDialog = new BaseDialog(context, R.style.ActionSheetDialogStyle);
        View view = View.inflate(context, R.layout.dialog_photo_ui, null);
        view.findViewById(R.id.tv_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the sheet before the listener opens a camera or album
                // screen.
                mDialog.dismiss();
                mListener.camera();
            }
        });
        view.findViewById(R.id.tv_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.selectPhoto();
            }
        });
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // 底部全宽
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Height WRAP_CONTENT keeps the sheet only as tall as its three rows.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addListener(OnPhotoInterface listener) {
        mListener = listener;
    }

    public void showDialog() {
        mDialog.show();
    }
}
