/*
 * Handles clicks on the error view's button. When the message is the load-failure text it reloads
 * the shared retry URL; otherwise it opens the system wireless settings and shows a toast if that
 * cannot be started.
 */
package com.h5.aiaiu.view;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.h5.aiaiu.R;

/**
 * 点击重试，或打开网络设置
 */
class RetryClickListener implements OnClickListener{
	final X5WebView webView;
	final String message;
	
	RetryClickListener(X5WebView webView,String message){
		this.webView=webView;
		this.message=message;
	}
	
	@Override
	public void onClick(View v) {
		// The branch rests on comparing the message with the load_fail string, so the text passed
		// in must match it exactly to reach the retry path.
		if(message.equals(webView.context.getString(R.string.load_fail))){
			if(!TextUtils.isEmpty(X5WebView.retryUrl)){
				webView.loadPage(X5WebView.retryUrl);
			}
		}else{
			try {
				webView.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(webView.context, R.string.open_network, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
