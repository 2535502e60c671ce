package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the X5 browser engine's page client (not rebuilt here). {@link WebView} calls these
 * for the page events of the Android web view it holds.
 */
public class p {

    /** A link is about to load; true keeps it out of the web view. */
    public boolean a(WebView view, String url) {
        return false;
    }

    /** A page started loading. */
    public void a(WebView view, String url, Bitmap favicon) {
    }

    /** A page finished loading. */
    public void b(WebView view, String url) {
    }

    /** The main page failed; errorCode is the HTTP status for an HTTP error. */
    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }
}
