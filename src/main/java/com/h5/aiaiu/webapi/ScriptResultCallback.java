/*
 * Receives the result of the evaluateJavascript call and forwards it to the listener of the
 * AppLinkWebViewClient that created it.
 */
package com.h5.aiaiu.webapi;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * JS回调函数处理
 */
class ScriptResultCallback implements ValueCallback<String>{
	final  AppLinkWebViewClient client;
	
	ScriptResultCallback(AppLinkWebViewClient client){
		this.client=client;
	}
	
	@Override
	public void onReceiveValue(String arg) {
		// null passes through to onPageFinished.
		onHtmlReceived(arg);
	}
	
	public void onHtmlReceived(String html) {
		client.listener.onPageFinished(html);
    }
}
