/*
 * WebView subclass that configures the X5 engine and shows an in-place error panel when loading
 * fails. Every constructor runs initSettings, which keeps the context and appends app information
 * to the user agent. showErrorView builds a reused error layout, hides the web view and inserts
 * the layout as the first child of the parent; loadPage and removeErrorView undo that. The parent
 * must be a LinearLayout, since both paths cast getParent() to one.
 */
package com.h5.aiaiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h5.aiaiu.GameApplication;
import com.h5.aiaiu.R;
import com.h5.aiaiu.config.WebViewConfig;
import com.h5.aiaiu.helper.DeviceInfo;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebSettings;

/**
 * 腾讯X5WebView
 */
public class X5WebView extends WebView{
	
	private View errorView;
	/**
	 * Package-visible so RetryClickListener can read strings and start activities through it.
	 */
	Context context;
	private String imageUrl;
	private int titleResId;
	private int messageResId;
	/**
	 * Shared by all instances. RetryClickListener loads it, and while it is empty a retry click
	 * does nothing.
	 */
	public static String retryUrl="";
	
    public X5WebView(Context context){
        super(context);
        errorView = null;
        
        initSettings(context);
    }
    
    public X5WebView(Context context, AttributeSet attr){
        super(context, attr);
		errorView = null;
		
		initSettings(context);
    }
    
    @SuppressLint("NewApi")
	public X5WebView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        errorView = null;
        
        initSettings(context);
    }
    
    @SuppressLint("SetJavaScriptEnabled") private void initSettings(Context context)
	{
    	this.context=context;
    	// 配置 WebView 设置
    	WebSettings webSetting = getSettings();
    	webSetting.setJavaScriptEnabled(true);
    	webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    	webSetting.setAllowFileAccess(true);
    	webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    	webSetting.setSupportZoom(true);
    	webSetting.setBuiltInZoomControls(true);
    	webSetting.setUseWideViewPort(true);
    	webSetting.setSupportMultipleWindows(true);
    	webSetting.setLoadWithOverviewMode(true);
    	webSetting.setAppCacheEnabled(true);
    	webSetting.setDatabaseEnabled(true);
    	webSetting.setDomStorageEnabled(true);
    	webSetting.setGeolocationEnabled(true);
    	webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
    	webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    	webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    	// Pages are fetched from the network rather than taken from the HTTP cache.
    	webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	
    	// 在原有 UA 后追加应用信息
    	webSetting.setUserAgentString(webSetting.getUserAgentString() + " " + DeviceInfo.getUserAgent(GameApplication.context));
    }

    public void loadPage(String url){
    	if(TextUtils.isEmpty(url)){
    		return;
    	}
    	
    	loadUrl(url);
    	
    	// The error panel is removed once the new load has started, so the web view becomes
    	// visible again.
    	removeErrorView();
    }
    
    /**
     * Only steps back in history. It returns false when there is no earlier entry so the caller
     * can handle that case itself.
     */
    public boolean reloadIfFailed(){
    	if(canGoBack()){
    		goBack();
    		return true;
    	}
    	return false;
    }
    
    public void showErrorView(int failCode, int errorCode){
    	// The parent is read before the error view is built, and a parent that is not a
    	// LinearLayout throws ClassCastException here.
    	final LinearLayout webParentView = (LinearLayout) this.getParent();
		
		buildErrorView(failCode, errorCode);
		
		this.setVisibility(View.GONE);

		try {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Index 0 places the panel before the hidden web view. Adding the panel while it still
			// has a parent, as on a second showErrorView without removeErrorView, throws
			// IllegalStateException, which is caught.
			webParentView.addView(errorView, 0, params);
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
    }
    
    public void removeErrorView(){
    	// errorView is kept after removal, so later errors reuse the same inflated layout.
    	if (errorView != null) {
			final LinearLayout webParentView = (LinearLayout) this.getParent();
			webParentView.removeView(errorView);
			this.setVisibility(View.VISIBLE);
		} 
    }
    
    private void buildErrorView(int failCode,int errorCode){
    	// Inflated once and reused, which is why each build path sets the visibility of both
    	// panels.
    	if(this.errorView==null){
    		this.errorView = View.inflate(context, R.layout.view_web_error, null);
    	}
    	
        // 1 shows the load_fail text with the refresh label, 2 shows getdata_fail with checknet,
        // and 3 shows the HTTP error panel for errorCode. Any other value leaves the layout as it
        // was last built.
        switch (failCode) {
		case 1:
			showFailView(context.getString(R.string.load_fail), context.getString(R.string.refresh));
			break;
		case 2:
	    	showFailView(context.getString(R.string.getdata_fail), context.getString(R.string.checknet));
			break;
		case 3:
			setErrorPage(errorCode);
			break;
		default:
			break;
		}
    }
    
    /**
     * 请求页面加载失败时显示刷新提示信息
     */
    private void showFailView(String exceptionMsg,String buttonStr) {
    	errorView.findViewById(R.id.ll_fail).setVisibility(View.VISIBLE);
    	// The view is reused, so a panel from an earlier HTTP error is hidden.
    	errorView.findViewById(R.id.ll_error).setVisibility(View.GONE);
    	((TextView)errorView.findViewById(R.id.tx_fail_msg)).setText(exceptionMsg);
    	((Button)errorView.findViewById(R.id.btn_fail)).setText(buttonStr);
    	// The message is passed on so RetryClickListener can choose between reloading and opening
    	// network settings.
    	errorView.findViewById(R.id.btn_fail).setOnClickListener(new RetryClickListener(this,exceptionMsg));
	}
    
    private void setErrorPage(int errorCode){
    	errorView.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
    	errorView.findViewById(R.id.ll_fail).setVisibility(View.GONE);
    	
    	// Example: errorCode 403 falls to default and shows the 503 image and title with an empty
    	// message line.
    	switch (errorCode) {
		case 404:
			setErrorInfo(WebViewConfig.getInstance().getErrorImage404Url(), R.string.error_404, R.string.error_404_2);
			break;
		case 500:
			setErrorInfo(WebViewConfig.getInstance().getErrorImage500Url(), R.string.error_500, R.string.error_500_2);
			break;
		case 502:
			setErrorInfo(WebViewConfig.getInstance().getErrorImage502Url(), R.string.error_502, -1);
			break;
		default:
			setErrorInfo(WebViewConfig.getInstance().getErrorImage503Url(), R.string.error_503, -1);
			break;
		}
    	
    	((TextView)errorView.findViewById(R.id.tx_01)).setText(titleResId);
    	// -1 (502 and others) has no message, so tx_02 is cleared of any earlier code's message.
    	((TextView)errorView.findViewById(R.id.tx_02)).setText(messageResId!=-1 ? context.getString(messageResId) : "");
    	
    	// The image loads asynchronously from the URL taken from WebViewConfig. The texts are
    	// already set, so they appear before the image arrives.
    	Picasso.with(context)
			.load(imageUrl)
			.into((ImageView)errorView.findViewById(R.id.img_error));
    }
    
    /**
     * Stores the choice in fields that setErrorPage reads right after its switch.
     */
    private void setErrorInfo(String imageUrl,int titleId,int messageId){
    	this.imageUrl=imageUrl;
    	this.titleResId=titleId;
    	this.messageResId=messageId;
    }
}
