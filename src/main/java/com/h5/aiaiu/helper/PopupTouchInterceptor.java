/*
 * Popup touch interceptor that returns false for every event, so the popup's normal touch handling
 * always proceeds.
 */
package com.h5.aiaiu.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * pop up window 监听touch捕获
 */
class PopupTouchInterceptor implements View.OnTouchListener {
    final FloatingMenu menu;

    PopupTouchInterceptor(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
