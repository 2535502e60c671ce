package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Stand-in for the X5 browser engine's web view (the engine is not rebuilt here): a FrameLayout
 * holding Android's own web view. Each called member is handed on to it, and its page and chrome
 * events are handed back to the {@link p} and {@link l} that were set.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final m settings;
    private String url;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new m(webView.getSettings());
    }

    public m getSettings() {
        return settings;
    }

    public void setWebViewClient(final p client) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.a(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                WebView.this.url = url;
                client.a(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.b(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.a(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    client.a(WebView.this, response.getStatusCode(), response.getReasonPhrase(), request.getUrl().toString());
                }
            }
        });
    }

    public void setWebChromeClient(final l client) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.a(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.a(WebView.this, title);
            }
        });
    }

    /** Loads a URL, or runs a javascript: URL in the page, which keeps its URL. */
    public void b(String url) {
        if (!url.startsWith("javascript:")) {
            this.url = url;
        }
        webView.loadUrl(url);
    }

    /** Evaluates a script in the page and hands its result to the callback. */
    public void a(String script, final k callback) {
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /** Stops loading. */
    public void d() {
        webView.stopLoading();
    }

    /** Whether there is a page to go back to. */
    public boolean e() {
        return webView.canGoBack();
    }

    /** Goes back. */
    public void f() {
        webView.goBack();
    }

    /** Clears the view. */
    public void g() {
        webView.clearView();
    }

    public void addJsInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void stopLoad() {
        d();
    }

    public void clearPage() {
        webView.clearHistory();
    }

    public void destroyPage() {
        webView.destroy();
    }

    /** The page's URL, from its load or its start. */
    public String getUrl() {
        return url;
    }
}
