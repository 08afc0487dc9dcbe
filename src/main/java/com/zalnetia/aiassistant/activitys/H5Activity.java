/*
 * Shows a web page inside the app. onCreate binds the views, picks the title from the "from"
 * extra, keeps link navigation inside the WebView and loads the "url" extra, while the progress
 * bar tracks loading. The back button only finishes the screen.
 */
package com.zalnetia.aiassistant.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnetia.aiassistant.BaseActivity;
import com.zalnetia.aiassistant.R;

/**
 * Web page screen. Extras: "url" to load and "from" for the title (1 terms, 2 privacy).
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.prog)
    ProgressBar prog;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_bar)
    RelativeLayout rlBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        unBind = ButterKnife.bind(this);

        // The default 0, and any value other than 1 or 2, leaves the title as the layout sets it.
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            tvTitle.setText(R.string.h5_terms);
        } else if (from == 2) {
            tvTitle.setText(R.string.h5_privacy);
        }
        // 链接在本页内打开，进度条跟随加载进度
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                prog.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides at 100, e.g. at 40 it shows
                // 40 percent. It reappears when a later page starts loading.
                prog.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.return_btn)
    public void onViewClicked() {
        finish();
    }
}
