package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

/**
 * Stand-in for the X5 browser engine's web settings (not rebuilt here): hands each called member
 * on to the settings of the Android web view that {@link WebView} holds.
 */
public class m {

    public enum a_2 {NARROW_COLUMNS}

    public enum b {ON_DEMAND}

    public enum c {HIGH}

    private final WebSettings settings;

    m(WebSettings settings) {
        this.settings = settings;
    }

    /** Support zoom. */
    public void a(boolean flag) {
        settings.setSupportZoom(flag);
    }

    /** Built-in zoom controls. */
    public void b(boolean flag) {
        settings.setBuiltInZoomControls(flag);
    }

    /** File access. */
    public void c(boolean flag) {
        settings.setAllowFileAccess(flag);
    }

    /** Load with overview mode. */
    public void d(boolean flag) {
        settings.setLoadWithOverviewMode(flag);
    }

    /** Wide view port. */
    public void e(boolean flag) {
        settings.setUseWideViewPort(flag);
    }

    /** Multiple windows. */
    public void f(boolean flag) {
        settings.setSupportMultipleWindows(flag);
    }

    /** JavaScript. */
    public void g(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    /** Application cache. */
    public void h(boolean flag) {
        settings.setAppCacheEnabled(flag);
    }

    /** Database storage. */
    public void i(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    /** DOM storage. */
    public void j(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    /** Geolocation. */
    public void k(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    /** JavaScript may open windows. */
    public void l(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void a(a_2 layout) {
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(layout.name()));
    }

    /** Application cache size. */
    public void a(long size) {
        settings.setAppCacheMaxSize(size);
    }

    public void a(b pluginState) {
        settings.setPluginState(WebSettings.PluginState.valueOf(pluginState.name()));
    }

    public void a(c priority) {
        settings.setRenderPriority(WebSettings.RenderPriority.valueOf(priority.name()));
    }

    /** Cache mode. */
    public void a(int mode) {
        settings.setCacheMode(mode);
    }

    /** The user agent. */
    public String a() {
        return settings.getUserAgentString();
    }

    public void a(String userAgent) {
        settings.setUserAgentString(userAgent);
    }
}
