package com.zalnetia.aiassistant.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnetia.aiassistant.R;

public class PicassoUtils {

    /**
     * Loads the image at url into the view (with Glide); default_header when it cannot.
     */
    public static void setNetImg(String url, Context context, ImageView imageView) {
        Glide.with(context).load(url).error(R.mipmap.default_header).into(imageView);
    }
}
