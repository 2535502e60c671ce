/*
 * Watches connectivity broadcasts and asks the registered WebCallback to reload when a mobile or
 * Wi-Fi connection returns after being lost. One shared instance keeps a connected flag across
 * broadcasts. register must run first, since it stores the callback that onReceive uses.
 */
package com.h5.aiaiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.h5.aiaiu.callback.WebCallback;

/**
 * 
 * 获取当前网络状态
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private static NetWorkReceiver instance = null;
    /**
     * Starts true, so the first connected broadcast after registering does not reload. Only a
     * broadcast that finds both networks down sets it false.
     */
    private boolean connected = true;
    private Handler handler = null;
    private WebCallback callback;  

    private NetWorkReceiver(Handler handler) {
	this.handler = handler;
    }

    /**
     * Lazy creation with a double check. The handler takes effect only on the first call, and
     * later calls return the existing instance with its original handler.
     */
    public static NetWorkReceiver getInstance(Handler handler) {

	if (instance == null) {
	    synchronized (NetWorkReceiver.class) {
		if (instance == null) {
		    instance = new NetWorkReceiver(handler);
		}
	    }
	}
	return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

	// The handler only acts as a gate here: an instance built with null ignores every broadcast.
	if (null == handler) {
	    return;
	}

	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	// If neither network type is available, the broadcast is ignored and connected keeps its last
	// value. A type the device lacks, such as mobile on a Wi-Fi-only tablet, counts as disconnected.
	if (null == mobile && null == wifiInfo) {
	    return;
	}

	// Example: mobile missing and Wi-Fi present but not connected counts as offline, and the next
	// connected broadcast will reload.
	if ((null == mobile || !mobile.isConnected()) && (null == wifiInfo || !wifiInfo.isConnected())) {
	    connected = false;
	    return;
	}
	
	// 网络从断开恢复时重新加载
	if(!connected)
	{
		callback.reload();
	}

	connected = true;

    }

    /**
     * 网络注册
     */
    public void register(Context context, WebCallback callback) {
    this.callback = callback;
    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(this, intentFilter);
    }

    /**
     * 网络解注册
     */
    public void unregister(Context context) {
	context.unregisterReceiver(this);
    }
}
