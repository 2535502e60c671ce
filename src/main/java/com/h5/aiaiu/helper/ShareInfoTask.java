/*
 * Background job that downloads shareImageUrl with Picasso's blocking get and stores the bitmap on
 * the manager; on failure it prints the error and leaves shareImage unchanged.
 */
package com.h5.aiaiu.helper;

import com.h5.aiaiu.GameApplication;
import com.squareup.picasso.Picasso;

class ShareInfoTask implements Runnable {
    final WxShareManager fetcher;

    ShareInfoTask(WxShareManager fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        try {
            fetcher.shareImage = Picasso.with(GameApplication.context).load(fetcher.shareImageUrl).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
