/*
 * Builds the package-name/version-name token appended to the web view's user agent, for example
 * com.h5.aiaiu/1.0.
 */
package com.h5.aiaiu.helper;

import android.content.Context;

/**
 * 追加到 WebView UA 的应用信息
 */
public class DeviceInfo {

    /**
     * 应用包名和版本号，如 com.h5.aiaiu/1.0
     */
    public static String getUserAgent(Context context) {
        return AppInfo.getPackageName(context) + "/" + AppInfo.getVersionName(context);
    }
}
