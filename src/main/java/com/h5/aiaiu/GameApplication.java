/*
 * Keeps the Application in a static field, set in onCreate, for code lacking a Context of its own.
 */
package com.h5.aiaiu;

import android.app.Application;
import android.content.Context;

/**
 * Application 入口类，保存全局 Context
 */
public class GameApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

}
