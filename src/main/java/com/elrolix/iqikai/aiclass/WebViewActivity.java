package com.elrolix.iqikai.aiclass;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrolix.iqikai.aiclass.offlineclassroom.HttpKit;

/**
 * Shows one agreement page from the backend: intent extra type 1 is the user agreement, 0 the
 * privacy policy.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, so every value but 1 shows the privacy policy.
        boolean userAgreement = getIntent().getIntExtra("type", 0) == 1;
        setTitle(userAgreement ? "用户协议" : "隐私政策");
        WebView webView = new WebView(this);
        setContentView(webView);
        // getHost has no trailing slash, so each path starts with one.
        webView.loadUrl(HttpKit.getHost() + (userAgreement ? "/agreement/user.html" : "/agreement/privacy.html"));
    }
}
