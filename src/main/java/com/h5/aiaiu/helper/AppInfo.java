/*
 * Reads the app's own version name and package name from a Context and returns an empty string,
 * never null, when either cannot be read.
 */
package com.h5.aiaiu.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 获取Android App版本信息
 */
public class AppInfo {
    /**
     * 获取app版本号
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(),0);  
            versionName=packageInfo.versionName;
            // A manifest without a version name makes versionName null, so it is mapped to ""
            // here.
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
        }

        return versionName;
    }

    public static String getPackageName(Context context){
    	String packageName="";
    	
    	try {
			packageName=context.getPackageName();
		} catch (Exception e) {
		}
    	
    	return packageName;
    }
}
