/*
 * Implemented by the activity so the web clients and FloatingMenu can report page start, progress,
 * title, errors, finish and screen size, or request a reload.
 */
package com.h5.aiaiu.callback;

/**
 * 提供WebView基础操作回调
 */
public interface WebCallback {


    void updateLoadState();

    void setScreenSize(int w, int h);

    void onPageStarted(String url);


    /**
     * 标题变化
     *
     * @param title title
     */
    void onTitleChanged(String title);


    void onReceivedError(int errorCode);

    /**
     * reload
     */
    void reload();

    /**
     * onProgressChanged
     *
     * @param newProgress newProgress
     */
    void onProgressChanged(int newProgress);

    void onPageFinished(String html);
}
