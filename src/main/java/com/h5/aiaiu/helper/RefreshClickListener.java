/*
 * Refresh button handler: it reloads the web view's current URL through loadPage, then dismisses
 * the popup if one exists.
 */
package com.h5.aiaiu.helper;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final FloatingMenu menu;

    RefreshClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        /**
         * reload page
         */
        menu.webView.loadPage(menu.webView.getUrl());
        /**
         * dismiss 悬浮窗体
         */
        if (menu.popupWindow != null) {
            menu.popupWindow.dismiss();
        }
    }
}
