/*
 * Passes loading progress and page title changes from the X5 chrome client on to the WebCallback,
 * after the default handling runs.
 */
package com.h5.aiaiu.webapi;

import com.h5.aiaiu.callback.WebCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 内核嵌套辅助类
 */
public class WebChromeClientAdapter extends WebChromeClient {
	private WebCallback listener;
	
	public WebChromeClientAdapter(final WebCallback listener){
		this.listener=listener;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The engine's progress percentage is passed on unchanged.
		listener.onProgressChanged(newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		listener.onTitleChanged(title);
	}
    
}
