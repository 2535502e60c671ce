/*
 * Holds at most one java.util.Timer: scheduleMessage cancels any pending one before arming a task
 * that sends the code to the handler after the delay, and cancel drops it. A later call therefore
 * replaces an earlier code; e.g. 1001 scheduled after 1003 means 1003 never fires.
 */
package com.h5.aiaiu.helper;

import android.os.Handler;

import java.util.Timer;

/**
 * 延迟调度器，结合handler实现
 */
public class DelayScheduler {

    private volatile static DelayScheduler instance;

    /**
     * 延迟调用
     */
    private Timer timer;

    private DelayScheduler() {

    }

    public static DelayScheduler getInstance() {
        if (instance == null) {
            synchronized (DelayScheduler.class) {
                if (instance == null) {
                    instance = new DelayScheduler();
                }
            }
        }
        return instance;
    }

    public void scheduleMessage(Handler handler, int what, long time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new DelayedMessageTask(this, handler, what), time);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
