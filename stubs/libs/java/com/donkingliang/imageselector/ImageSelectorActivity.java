// Stand-in for ImageSelector (com.donkingliang.imageselector), which no registry here serves: a grid of the
// device's images (MediaStore) to pick from, or (only_take_photo / the 拍照 button) a photo taken with the
// camera app into a new MediaStore image. Returns RESULT_OK with the paths under "select_result".
// Its views are built in code.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Lets the user pick device images or take a photo, and hands the chosen paths back through
 * finishWith. The extras written by ImageSelector.Builder.start choose the mode. With
 * only_take_photo no grid is built and takePhoto runs at once, but not when the activity is being
 * recreated, so the camera opens once. takePhoto first inserts an empty MediaStore row and gives
 * its Uri to the camera; onActivityResult reads that row's file path back, or deletes the row when
 * no path comes back, and the Uri survives recreation through onSaveInstanceState. In
 * multi-select, each tap toggles a path in mSelected, which dims it in the grid and counts it on
 * the confirm button.
 */
public class ImageSelectorActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<Image> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mOnlyTakePhoto, mSingle;
    private Uri mPhotoUri;
    private Button mBtConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mOnlyTakePhoto = intent.getBooleanExtra("only_take_photo", false);
        mSingle = intent.getBooleanExtra("single", false);
        if (savedInstanceState != null) mPhotoUri = savedInstanceState.getParcelable("photo_uri");
        if (mOnlyTakePhoto) {
            if (savedInstanceState == null) takePhoto();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (intent.getBooleanExtra("use_camera", false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v -> takePhoto());
            bar.addView(camera);
        }
        if (!mSingle) {
            mBtConfirm = new Button(this);
            mBtConfirm.setText("确定");
            mBtConfirm.setOnClickListener(v -> finishWith(mSelected));
            bar.addView(mBtConfirm);
        }
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        if (mImages.isEmpty()) Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Image getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageSelectorActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // 选中的图片变淡
                iv.setAlpha(mSelected.contains(getItem(position).getPath()) ? 0.4f : 1f);
                Glide.with(ImageSelectorActivity.this).load(getItem(position).getUri()).into(iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mImages.get(position).getPath();
            if (mSingle) {
                finishWith(new ArrayList<>(Collections.singletonList(path)));
                return;
            }
            if (!mSelected.remove(path)) mSelected.add(path);
            mBtConfirm.setText("确定(" + mSelected.size() + ")");
            adapter.notifyDataSetChanged();
        });
        if (intent.getBooleanExtra("can_preview", false)) {
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                PreviewActivity.openActivity(this, mImages, mImages, mSingle, 1, position);
                return true;
            });
        }
    }

    /** 相册里的图片, 新的在前 */
    private void loadImages() {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                mImages.add(new Image(c.getString(1), c.getLong(2), c.getString(3), c.getString(4),
                        ContentUris.withAppendedId(base, c.getLong(0))));
            }
        } catch (Exception e) { // 没有读取权限时相册为空
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Objects.requireNonNull(mPhotoUri))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            if (mOnlyTakePhoto) finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        String path = null;
        if (resultCode == RESULT_OK) {
            try (Cursor c = getContentResolver().query(mPhotoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            }
        }
        if (path != null) {
            finishWith(new ArrayList<>(Collections.singletonList(path)));
        } else {
            getContentResolver().delete(mPhotoUri, null, null); // 没拍成, 删掉空条目
            if (mOnlyTakePhoto) finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", mPhotoUri);
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        finish();
    }
}
