package com.h5.aiaiu.webapi;

import com.h5.aiaiu.callback.WebCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.l;

/**
 * 内核嵌套辅助类
 */
public class WebChromeClientAdapter extends l {
	private WebCallback listener;
	
	/**
	 * listener gets each progress and title value after the superclass has handled it. It must be
	 * non-null.
	 */
	public WebChromeClientAdapter(final WebCallback listener){
		this.listener=listener;
	}
	
	@Override
	public void a(WebView view, int newProgress) {
		super.a(view, newProgress);
		listener.onProgressChanged(newProgress);
	}
	
	@Override
	public void a(WebView view, String title) {
		super.a(view, title);
		listener.onTitleChanged(title);
	}
    
}
