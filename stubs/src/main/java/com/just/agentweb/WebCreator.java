/* Stand-in for AgentWeb 4.x (not served): a small working replacement over android.webkit.WebView, written from this app's callers. */
package com.just.agentweb;

import android.webkit.WebView;

/** Gives access to the WebView that AgentWeb created. */
public class WebCreator {

    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
