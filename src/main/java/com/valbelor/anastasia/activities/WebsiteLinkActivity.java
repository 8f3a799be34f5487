/*
 * Opens a web page in an embedded WebView and shows the given title in the action bar. start
 * passes url and title both as intent extras and in static fields. onCreate overwrites the static
 * fields from the intent, sets up the toolbar, looks up the views and loads the page. loadPolicy
 * configures the WebView, starts the load, and applies the same settings again after each page
 * finishes.
 */
package com.valbelor.anastasia.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valbelor.anastasia.R;

/**
 * Shows the page given to start in a WebView under the given title. url and title also travel in
 * the intent, which a screen rebuilt in a new process still has.
 */
public class WebsiteLinkActivity extends BaseActivity {
    private WebView privacy_policy;
    private static String url;
    private static String title;
    private RelativeLayout progress_bar_layout;


    public static void start(Context context, String url, String title) {
        Intent starter = new Intent(context, WebsiteLinkActivity.class);
        starter.putExtra("url", url).putExtra("title", title);
        context.startActivity(starter);
        WebsiteLinkActivity.url = url;
        WebsiteLinkActivity.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the intent replaces whatever an earlier start call left in the static
        // fields.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initActionBar();
        setActionBarTitle(title);
        setVisibilitySearchButton(View.GONE);
        initViews();
        loadPolicy();
    }

    private void initViews() {
        progress_bar_layout = findViewById(R.id.progress_bar_layout);
        privacy_policy = findViewById(R.id.privacy_policy);
    }

    /**
     * JavaScript, DOM storage and script-opened windows are enabled for pages that need them. Wide
     * viewport with overview mode scales the page to the screen width, and SINGLE_COLUMN reflows
     * text to fit. Hardware layers are used from KitKat up and software layers below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPolicy() {
        Log.v("Anastasia", "url=====" + url);
        privacy_policy.getSettings().setJavaScriptEnabled(true);
        privacy_policy.getSettings().setDefaultTextEncodingName("utf-8");
        privacy_policy.getSettings().setLoadWithOverviewMode(true);
        privacy_policy.getSettings().setDomStorageEnabled(true);
        privacy_policy.getSettings().setUseWideViewPort(true);
        privacy_policy.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        privacy_policy.getSettings().setAllowContentAccess(true);
        privacy_policy.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        privacy_policy.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            privacy_policy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            privacy_policy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        privacy_policy.loadUrl(url);
        // With a WebViewClient set that does not override URL loading, links tapped in the page
        // load inside this WebView instead of going to another app.
        privacy_policy.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                privacy_policy.getSettings().setJavaScriptEnabled(true);
                privacy_policy.getSettings().setDefaultTextEncodingName("utf-8");
                privacy_policy.getSettings().setLoadWithOverviewMode(true);
                privacy_policy.getSettings().setDomStorageEnabled(true);
                privacy_policy.getSettings().setUseWideViewPort(true);
                privacy_policy.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                privacy_policy.getSettings().setAllowContentAccess(true);
                privacy_policy.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                privacy_policy.getSettings().setLoadsImagesAutomatically(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    privacy_policy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                else
                    privacy_policy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_website_link;
    }
}
