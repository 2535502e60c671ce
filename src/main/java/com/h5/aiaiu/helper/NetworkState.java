/*
 * Tells whether the device has a connected active network, through a lazily created singleton that
 * reads the ConnectivityManager from GameApplication.context on every call.
 */
package com.h5.aiaiu.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.h5.aiaiu.GameApplication;

/**
 * 当前网络状态
 */
public class NetworkState {

    private volatile static NetworkState instance;

    private NetworkState() {
    }

    public static NetworkState getInstance() {
        // Double-checked locking: volatile makes the finished instance visible to other threads,
        // and the inner test keeps two threads that both passed the outer test from each creating
        // one.
        if (instance == null) {
            synchronized (NetworkState.class) {
                if (instance == null) {
                    instance = new NetworkState();
                }
            }
        }
        return instance;
    }

    /**
     * 设备当前是否联网
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) GameApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
