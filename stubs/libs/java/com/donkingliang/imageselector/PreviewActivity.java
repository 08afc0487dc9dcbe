// Stand-in for ImageSelector (com.donkingliang.imageselector), which no registry here serves: shows one image
// (file path or URL) full screen; a tap closes it. Its views are built in code.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    /** 预览 images 中第 position 张; 替身只看图, 不在这里选择 */
    public static void openActivity(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages,
                                    boolean isSingle, int maxSelectCount, int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) paths.add(image.getPath());
        activity.startActivity(new Intent(activity, PreviewActivity.class)
                .putStringArrayListExtra("paths", paths).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        int position = getIntent().getIntExtra("position", 0);
        if (paths != null && position < paths.size()) {
            Glide.with(this).load(paths.get(position)).into(imageView);
        }
    }
}
