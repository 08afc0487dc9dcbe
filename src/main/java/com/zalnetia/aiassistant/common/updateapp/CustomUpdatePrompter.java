/*
 * Acts as XUpdate's prompter. showPrompt builds a CommonDialog with a cancel button and an update
 * button, and its message puts the new version name line above the update content.
 */
package com.zalnetia.aiassistant.common.updateapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.dialogs.CommonDialog;
import com.zalnetia.aiassistant.interfaces.ViewInterface;

/**
 * Shows a found update with its content; the update button opens the download link.
 */
public class CustomUpdatePrompter implements IUpdatePrompter {
    private final Context mContext;

    public CustomUpdatePrompter(Context context) {
        mContext = context;
    }

    @Override
    public void showPrompt(final UpdateEntity updateEntity) {
        // The cancel button gets no listener, so it only does what CommonDialog does by default.
        new CommonDialog.Builder()
                .leftBtn(mContext.getString(R.string.cancel))
                .rightBtn(mContext.getString(R.string.go_update), new ViewInterface() {
                    @Override
                    public void onClick(View v) {
                        // The download link is opened by whatever app handles ACTION_VIEW for it,
                        // usually a browser, so the download happens outside this app.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.getDownloadUrl())));
                    }
                })
                .message(mContext.getString(R.string.ui_new_version, updateEntity.getVersionName())
                        + "\n" + updateEntity.getUpdateContent())
                .build(mContext);
    }
}
