/*
 * Shows a web page whose address and title come from the starting intent's "url" and "title"
 * extras, with a back button that closes the screen.
 */
package com.example.administrator.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 网页页面：标题为"title"，内容为"url"指向的网页
 */
public class GoodsmesActivity extends FragmentActivity {
    private ImageButton mBack;
    private TextView mTitle;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsmes);
        mBack = (ImageButton) findViewById(R.id.goodsmes_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.goodsmes_title);
        // A missing title extra gives null, which the TextView shows as empty text.
        mTitle.setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.goodsmes_webview);
        //页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
