/*
 * WebView client that returns false from shouldOverrideUrlLoading, so the WebView loads every link
 * itself instead of handing it to another app.
 */
package com.calrero.dialer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SimpleWebViewClient extends WebViewClient {
    final SimpleWebView view;

    SimpleWebViewClient(SimpleWebView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
