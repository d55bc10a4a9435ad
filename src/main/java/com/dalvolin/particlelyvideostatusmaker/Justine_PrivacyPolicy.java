/*
 * Shows a bundled privacy policy page in a full-screen WebView and covers the load with a progress
 * dialog. The WebViewClient opens the dialog when a page starts loading and closes it when the
 * page finishes. onDestroy closes it again in case the activity ends while a page is still
 * loading.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Justine_PrivacyPolicy extends Activity {

    WebView webView;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.justine_activity_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = findViewById(R.id.web);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // The page is read from the APK's assets folder rather than fetched from a server.
        webView.loadUrl("file:///android_asset/privacy_policy.html");

    }

    @Override
    protected void onDestroy() {
        // Leaving before the page finishes must not leave the dialog's window behind.
        progressDialog.dismiss();
        super.onDestroy();
    }

}
