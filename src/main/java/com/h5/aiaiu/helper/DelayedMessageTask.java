/*
 * On the Timer's thread, sends an empty message with the stored code, which is handled on the
 * handler's own thread; with a null handler nothing is sent.
 */
package com.h5.aiaiu.helper;

import android.os.Handler;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask {
    final DelayScheduler scheduler;
    final Handler handler;
    final int what;

    DelayedMessageTask(DelayScheduler scheduler, Handler handler, int what) {
        this.scheduler = scheduler;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
