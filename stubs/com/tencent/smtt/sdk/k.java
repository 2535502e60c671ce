package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser engine's value callback (not rebuilt here): receives the result of
 * a script evaluated by {@link WebView#a(String, k)}.
 */
public interface k {

    void onReceiveValue(Object value);
}
