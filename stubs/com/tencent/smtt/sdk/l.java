package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine's chrome client (not rebuilt here). {@link WebView} calls
 * these for the progress and title events of the Android web view it holds.
 */
public class l {

    /** The page's load progress, 0 to 100. */
    public void a(WebView view, int newProgress) {
    }

    /** The page's title. */
    public void a(WebView view, String title) {
    }
}
