/*
 * Turns message codes from DelayScheduler's timers and FloatingMenu into MainActivity calls on the
 * handler's thread: 1001 docks the icon and clears the scheduler's timer, 1002 opens the menu,
 * 1003 calls showLoading; other codes are ignored.
 */
package com.h5.aiaiu.activity;

import android.os.Handler;
import android.os.Message;

import com.h5.aiaiu.helper.DelayScheduler;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                activity.dockHotIcon(this.activity.gameHotView);
                DelayScheduler.getInstance().cancel();
                break;
            case 1002:
                activity.showPopupWindow(this.activity.gameHotView);
                break;
            case 1003:
                this.activity.showLoading();
                break;
        }
    }
}
