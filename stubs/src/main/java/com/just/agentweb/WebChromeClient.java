/* Stand-in for AgentWeb 4.x (not served): a small working replacement over android.webkit.WebView, written from this app's callers. */
package com.just.agentweb;

/** The chrome client the app extends; a plain android.webkit.WebChromeClient. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
