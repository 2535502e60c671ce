/*
 * Exit button handler: it starts a fresh MainActivity and finishes the current one, which requires
 * the menu's context to be a MainActivity, then dismisses the popup if one exists.
 */
package com.h5.aiaiu.helper;

import android.content.Intent;
import android.view.View;

import com.h5.aiaiu.activity.MainActivity;

class ExitClickListener implements View.OnClickListener {
    final FloatingMenu menu;

    ExitClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        /**
         * 退出，重新启动主页
         */
        menu.context.startActivity(new Intent(menu.context, MainActivity.class));
        ((MainActivity) menu.context).finish();

        /**
         * dismiss窗体
         */
        if (menu.popupWindow != null) {
            menu.popupWindow.dismiss();
        }
    }
}
