/*
 * WebViewClient that forwards page events to a WebCallback and hands non-web links to other apps.
 * The listener must also be a Context, because it is cast to one to start activities and show
 * toasts. After each page finishes it extracts the page HTML and passes it to
 * listener.onPageFinished. On KitKat and later this goes through ScriptResultCallback, and on
 * older versions through a JavaScript object named getHtmlSource.
 */
package com.h5.aiaiu.webapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.h5.aiaiu.R;
import com.h5.aiaiu.callback.WebCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 内核嵌套辅助类
 */
public class AppLinkWebViewClient extends WebViewClient {
	WebCallback listener;
	
	public AppLinkWebViewClient(final WebCallback listener){
		this.listener=listener;
	}
	
	private void showWeixinNotFoundToast(){
	    try{
	    	Toast.makeText((Context)listener,R.string.not_found_weixin, Toast.LENGTH_LONG).show();
	    }catch (Exception e) {
		}
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean shouldOverride = false;

		// 非 http/https/ftp 链接交给系统中的其他应用打开
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent();
					intent.setData(uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					((Context)listener).startActivity(intent);
				}catch (Exception e) {
					e.printStackTrace();
					if(url.startsWith("weixin://")){
						showWeixinNotFoundToast();
					}
				}
				// Returning true keeps the WebView from loading the link itself, even when no app
				// could open it.
				shouldOverride = true;
			}
		}
		
		return shouldOverride;
    }
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    	listener.onPageStarted(url);
    }
	
	@SuppressLint("NewApi")
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        listener.updateLoadState();
        
        /*4.4及以上直接执行脚本取回 HTML，否则通过 JS 接口回传*/
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){ 
        	view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
            		new ScriptResultCallback(this));
        }else{
        	// Works only if an object is registered under the name getHtmlSource, such as
        	// InJavaScriptGetSource, whose showSource receives the markup.
        	view.loadUrl("javascript:window.getHtmlSource.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
    }
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Loading is stopped and the view cleared before the error code reaches the listener,
		// which decides what to display.
		view.stopLoading();
		view.clearView();
		listener.onReceivedError(errorCode);
    }
}
