/*
 * Displays one web page named by the url extra of the launch Intent. onCreate inflates the layout
 * and closes at once when that extra is missing or empty. Otherwise it enables JavaScript,
 * attaches the logging client and loads the address. The client and the back and destroy hooks
 * only add debug log lines around the framework defaults.
 */
package com.example.changevoice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bs.cvoice.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        Log.d("WebViewActivity", "onCreate: " + url);
        // TextUtils.isEmpty covers both a null extra and an empty string, and return stops
        // onCreate before any WebView is touched.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebView myWebView = (WebView) findViewById(R.id.my_webView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(webViewClient);
        myWebView.loadUrl(url);
    }

    /**
     * Field initializers run when the activity is constructed, so this client already exists when
     * onCreate passes it to the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("WebViewActivity", "onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WebViewActivity", "onPageFinished: " + url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("WebViewActivity", "shouldOverrideUrlLoading: ");
            // This keeps the default result, so the WebView loads followed links itself.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("WebViewActivity", "onBackPressed: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("WebViewActivity", "onDestroy: ");
    }
}
