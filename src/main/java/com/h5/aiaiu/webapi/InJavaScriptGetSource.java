/*
 * JavaScript bridge that hands strings from page script back to the WebCallback. Both exposed
 * methods forward their argument to onPageFinished.
 */
package com.h5.aiaiu.webapi;

import android.webkit.JavascriptInterface;

import com.h5.aiaiu.callback.WebCallback;

/**
 * 4.4 以下版本无法直接取得 HTML，由 JS 调用此类把页面内容回传给 Java
 */
public class InJavaScriptGetSource {
	private WebCallback listener;
	
	public  InJavaScriptGetSource(WebCallback listener) {
	        this.listener=listener;
	    }
	
	@JavascriptInterface
    public void showSource(String html) {
        listener.onPageFinished(html);
    }
	
	@JavascriptInterface
    public void getImage(String imgUrl) {
        listener.onPageFinished(imgUrl);
    }
}
