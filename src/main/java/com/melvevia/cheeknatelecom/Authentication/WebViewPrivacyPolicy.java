/*
 * Shows the privacy policy page in an in-app WebView, loading the address held in
 * ApplicationConstant.
 */
package com.melvevia.cheeknatelecom.Authentication;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;

public class WebViewPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_privacy_policy);

        WebView myWebView = (WebView) findViewById(R.id.web);
        myWebView.loadUrl(ApplicationConstant.INSTANCE.privacyPolicyUrl);

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is off by default in a WebView, so scripts on the policy page run only
        // because of this call.
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links tapped on the page opening inside this WebView instead
        // of handing them to an external browser.
        myWebView.setWebViewClient(new WebViewClient());

    }
}
