package com.h5.aiaiu.webapi;

import com.tencent.smtt.sdk.k;

/**
 * JS回调函数处理
 */
class ScriptResultCallback implements k{
	final  AppLinkWebViewClient client;
	
	ScriptResultCallback(AppLinkWebViewClient client){
		this.client=client;
	}
	
	@Override
	public void onReceiveValue(Object arg) {
		// A non-String result throws ClassCastException. null passes through to onPageFinished.
		onHtmlReceived((String) arg);
	}
	
	public void onHtmlReceived(String html) {
		client.listener.onPageFinished(html);
    }
}
