package com.h5.aiaiu.helper;

import com.a.a.ac;
import com.h5.aiaiu.GameApplication;

class ShareInfoTask implements Runnable {
    final WxShareManager fetcher;

    ShareInfoTask(WxShareManager fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        try {
            // shareImageUrl is read when the task runs. Any exception leaves shareImage null.
            fetcher.shareImage = ac.a(GameApplication.context).a(fetcher.shareImageUrl).b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
