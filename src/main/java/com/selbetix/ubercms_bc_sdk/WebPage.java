/*
 * Builds a WebView in code as the whole content view, turns JavaScript on, and loads the URL extra
 * of the starting intent.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address is in the URL extra (the terms and conditions).
 */
public class WebPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // getStringExtra returns null when the intent has no URL extra.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
