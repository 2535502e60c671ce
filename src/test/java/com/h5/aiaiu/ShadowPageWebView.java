/*
 * A Robolectric shadow for WebView that remembers the URL of each non-javascript: load and returns
 * it from getUrl, so tests read the page's URL after the app injects scripts.
 */
package com.h5.aiaiu;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Android's web view keeps its page's URL while a javascript: URL runs in the page, where
 * Robolectric's shadow reports the last URL loaded of any kind. This one keeps the page's URL.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // A javascript: load still reaches the base shadow, so getLastLoadedUrl reports it; before
        // any page load getUrl gives null.
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl;
    }
}
