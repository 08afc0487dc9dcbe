// Stand-in for ImageSelector (com.donkingliang.imageselector), which no registry here serves: starts
// ImageSelectorActivity, which returns RESULT_OK with the chosen paths (ArrayList<String>) under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * The Builder collects four flags, passes them as extras to ImageSelectorActivity and starts it
 * for a result with the caller's requestCode; preload does nothing.
 */
public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    /** 替身每次打开时才读相册, 不用预加载 */
    public static void preload(Context context) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean onlyTakePhoto, useCamera, single, canPreview;

        /** 只拍照, 不显示相册 */
        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        /** 相册上方显示拍照按钮 */
        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** 单选: 点一张即返回 */
        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** 长按可预览大图 */
        public Builder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra("only_take_photo", onlyTakePhoto).putExtra("use_camera", useCamera)
                    .putExtra("single", single).putExtra("can_preview", canPreview);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
