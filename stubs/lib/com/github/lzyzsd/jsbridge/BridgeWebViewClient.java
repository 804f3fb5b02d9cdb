package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

// Stand-in for JsBridge's BridgeWebViewClient (the library is not served): the app registers no JS handlers, so
// this is a plain WebViewClient (links open in the same WebView) made for one BridgeWebView.
public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
