/*
 * Shows one saved history record read from the intent extras name, inputContent and content. The
 * title is the name followed by a fixed suffix. The copy button puts the shown result text on the
 * clipboard and confirms with a toast, and the back icon closes the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;
import com.zalnetia.aiassistant.common.Strings;
import com.zalnetia.aiassistant.utils.ClipboardUtils;

public class DetailsActivity extends BaseActivity {
    private String name;
    private String inputContent;
    private String content;
    private ImageView mIvReturn;
    private TextView mTvInput;
    private TextView mTvCopy;
    private TextView mTvContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        name = getIntent().getStringExtra("name");
        inputContent = getIntent().getStringExtra("inputContent");
        content = getIntent().getStringExtra("content");
        initView();
        initListener();
    }

    private void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvInput = findViewById(R.id.tv_input);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvContent = findViewById(R.id.tv_content);
        // Every extra is passed through Strings.getString before display, and the title appends
        // its suffix to that result.
        mTvTitle.setText(Strings.getString(name)+"历史");
        mTvInput.setText(Strings.getString(inputContent));
        mTvContent.setText(Strings.getString(content));

    }
    private void initListener() {
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text the content view currently shows, not the raw extra, then shows
                // the confirmation toast.
                ClipboardUtils.setClipboardNo(mTvContent.getText().toString());
                toast("复制成功");
            }
        });

    }
}
