/*
 * Opens a web page named in the intent in a WebView, with JavaScript on and the smallest text
 * size. Callers set the address and the zoom choice with putUriExtra and putZoomingExtra, whose
 * keys match those read in onCreate.
 */
package com.calrero.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrero.BaseActionBarActivity;
import com.calrero.R;

public class SimpleWebView extends BaseActionBarActivity {

    public static void putUriExtra(Intent intent, String uri) {
        intent.putExtra("extra_uri", uri);
    }

    public static void putZoomingExtra(Intent intent, boolean zooming) {
        intent.putExtra("extra_zooming", zooming);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        String uri = getIntent().getStringExtra("extra_uri");
        // Zoom defaults to on when no extra was put; the same flag turns on both zoom support and
        // the built-in zoom controls.
        boolean zooming = getIntent().getBooleanExtra("extra_zooming", true);

        WebView webView = (WebView) findViewById(R.id.web_view_screen);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        webView.getSettings().setSupportZoom(zooming);
        webView.getSettings().setBuiltInZoomControls(zooming);

        webView.setWebViewClient(createWebViewClient());

        webView.loadUrl(uri);
    }

    private WebViewClient createWebViewClient() {
        return new SimpleWebViewClient(this);
    }

    @Override
    public String getScreenTitle() {
        // Returns no screen title.
        return null;
    }

}
