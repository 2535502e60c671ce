/*
 * Runnable that, when run, calls onDelayFinished on the LogoActivity it was built with.
 */
package com.h5.aiaiu.activity;

/**
 * LogoActivity 的延迟任务
 */
class LogoTask implements Runnable {
    final LogoActivity logoActivity;

    LogoTask(LogoActivity logoActivity) {
        this.logoActivity = logoActivity;
    }

    @Override
    public void run() {
        logoActivity.onDelayFinished();
    }
}
