/* Stand-in for AgentWeb 4.x (not served): a small working replacement over android.webkit.WebView, written from this app's callers. */
package com.just.agentweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Passes the screen's lifecycle on to the WebView; onDestroy also takes it out of its parent. */
public class WebLifeCycle {

    private final View frame;
    private final WebView webView;

    WebLifeCycle(View frame, WebView webView) {
        this.frame = frame;
        this.webView = webView;
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * AgentWeb also pauses the process-wide WebView timers here and resumes them in onResume; this
     * class pauses only this WebView.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        if (frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        webView.destroy();
    }
}
