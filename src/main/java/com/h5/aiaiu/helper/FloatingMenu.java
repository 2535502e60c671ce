/*
 * Keeps the game-mode icon docked at a screen edge and opens a popup with exit and refresh buttons
 * beside it. handleDrag moves the icon with the finger, snaps it on release to the nearer side
 * within the screen height, and stores that spot in dockX and dockY. It also re-arms the 5 s dock
 * message 1001 and, for a tap, sends 1002 so MainHandler opens the menu. updateIconPosition puts
 * the icon at that spot, whole with the menu or half hidden when docked, and computeScreenSize
 * reports orientation-matched sizes through WebCallback.
 */
package com.h5.aiaiu.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.h5.aiaiu.R;
import com.h5.aiaiu.callback.WebCallback;
import com.h5.aiaiu.view.X5WebView;

/**
 * 游戏模式 弹窗助手
 */
public class FloatingMenu {

    private View menuView;//菜单view

    /**
     * Package-private so the exit and refresh listeners can dismiss it.
     */
    PopupWindow popupWindow;//geme mode

    X5WebView webView;

    Context context;

    // 停靠的x
    public int dockX = -1;

    // 停靠的y
    public int dockY = -1;

    private long lastTouchTime = 0;//最后一次触碰的时间

    /**
     * [0] is the finger's x inside the icon and [1] its y from the icon's top, taken at
     * ACTION_DOWN and used through the drag.
     */
    private int[] touchOffset = {0, 0, 0};//x坐标和y坐标offset数组
    

    /**
     * Leaves the views and popup unset, so showMenu must not be called on such an instance.
     */
    public FloatingMenu() {
    }


    public FloatingMenu(Context context, X5WebView webView) {
        init(context, webView);
    }

    private void init(Context context, X5WebView webView) {
        this.context = context;
        this.webView = webView;

        /**
         * 初始化popupwindow
         */
        menuView = LayoutInflater.from(context).inflate(R.layout.view_popup_menu, null);
        popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

    }


    public void showMenu(View view) {
        ImageView menuExit = (ImageView) menuView.findViewById(R.id.btn_exit);
        ImageView menuRefresh = (ImageView) menuView.findViewById(R.id.btn_refresh);

        menuExit.setOnClickListener(new ExitClickListener(this));
        menuRefresh.setOnClickListener(new RefreshClickListener(this));
        popupWindow.setTouchable(true);
        /**
         * 设置popupwindow ontouch监听
         */
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));

        // The left-style bitmap is decoded only for its size, which positions the menu on either
        // side.
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_webviewgame_popwindow_left);
        int bgW = bg.getWidth();
        int bgH = bg.getHeight();

        int[] location = new int[2];//获取控件的位置
        view.getLocationOnScreen(location);

        // dockX 0 means docked left, so the menu opens right of the icon; any other value,
        // including -1 before any drag, opens it to the left. E.g. an icon at x 0 with width 80
        // gives sx 90; an icon at x 1000 with a 300 px background gives 690.
        int resourceId = 0;
        int sx = 0;
        if (dockX == 0) {
            //menu_right_style
            resourceId = R.drawable.btn_webviewgame_popwindow_right;

            sx = location[0] + view.getWidth() + 10;
        } else {
            //menu_left_style
            resourceId = R.drawable.btn_webviewgame_popwindow_left;
            sx = location[0] - bgW - 10;
        }

        menuView.setBackgroundResource(resourceId);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(resourceId));
        // No gravity makes sx and y absolute screen coordinates. y centres the menu on the icon;
        // e.g. bg 120 and icon 80 give top minus 20.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, sx, location[1] - (bgH - view.getHeight()) / 2);
    }

    public void updateIconPosition(ImageView view, boolean isShow) {

        int offset = 0;
        if (!isShow) {
            offset = view.getWidth() / 2;
        }
        // -1 means no drag has stored a position yet, so the paddings shift instead of the layout.
        if (dockX == -1) {
            /**
             * 首次显示
             */
            view.setPadding(view.getPaddingLeft() - offset, view.getPaddingTop(), view.getPaddingRight() - offset, view.getPaddingBottom());
        } else if (dockX == 0) {

            // With width 80 the left-docked icon spans -40 to 40, half hidden, and 0 to 80 with
            // the menu shown. On the right, a screen width of 1080 gives dockX 1000 and a docked
            // span of 1040 to 1120.
            view.layout(dockX - offset, dockY, dockX + view.getWidth() - offset, dockY + view.getHeight());
        } else {

            view.layout(dockX + offset, dockY, dockX + view.getWidth() + offset, dockY + view.getHeight());
        }

        if (!isShow && popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * 处理游戏模式弹出悬浮窗事件
     */
    public boolean handleDrag(View v, MotionEvent event, Handler mainHandler, int screenH, int screenW) {

        int action = event.getAction();
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchOffset[0] = (int) event.getX();// 相对于控件自身的左上角的X坐标
                touchOffset[1] = eventY - v.getTop();
                lastTouchTime = System.currentTimeMillis();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                v.layout(eventX - touchOffset[0], eventY - touchOffset[1], eventX + v.getWidth() - touchOffset[0], eventY - touchOffset[1] + v.getHeight());
                break;
            case MotionEvent.ACTION_UP:

                // Every release re-arms the 5 s dock, replacing any other pending DelayScheduler
                // timer such as the 60 s page timer.
                DelayScheduler.getInstance().scheduleMessage(mainHandler, 1001, 5 * 1000);

                /**
                 * 根据停靠位置缩排显示或隐藏
                 */

                if ((eventX - touchOffset[0] + eventX + v.getWidth() - touchOffset[0]) / 2 < screenW / 2) {
                    // The icon's centre x is compared with half the screen width; e.g. screen
                    // 1080, left 300, icon 80: centre 340 is below 540, so it docks left at x 0.
                    v.layout(0, eventY - touchOffset[1], v.getWidth(), eventY - touchOffset[1] + v.getHeight());
                    /**
                     * 左停靠
                     */
                    dockX = 0;
                    dockY = eventY - touchOffset[1];
                } else {
                    /**
                     * 右停靠
                     */
                    v.layout(screenW - v.getWidth(), eventY - touchOffset[1], screenW, eventY - touchOffset[1] + v.getHeight());
                    dockX = screenW - v.getWidth();
                    dockY = eventY - touchOffset[1];
                }
                /**
                 * 上下停靠
                 */
                if (eventY - touchOffset[1] < 0) {
                    // A top above 0 is pinned to 0 and a bottom past screenH is pulled back; e.g.
                    // screenH 1920, height 80 and top 1900 give top 1840.
                    v.layout(dockX, 0, dockX + v.getWidth(), v.getHeight());
                    dockY = 0;
                } else if (eventY - touchOffset[1] + v.getHeight() > screenH) {
                    v.layout(dockX, screenH - v.getHeight(), dockX + v.getWidth(), screenH);
                    dockY = screenH - v.getHeight();
                }


                // Down to up within 200 ms counts as a tap whatever the movement; 1002 asks
                // MainHandler to open the menu.
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    /**
                     * 弹出菜单
                     */
                    mainHandler.sendEmptyMessage(1002);
                    return false;
                }
                break;
        }

        return true;
    }


    /**
     * 横竖屏切换的时候指定屏幕参数
     *
     * @param newConfig .
     */
    public void computeScreenSize(Configuration newConfig, WindowManager windowManager, WebCallback webCallback) {

        // The branches force width at most height in portrait and at least height in landscape,
        // whatever order the display reports; e.g. portrait reported as 1920 by 1080 gives 1080 by
        // 1920.
        int w, h;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            w = windowManager.getDefaultDisplay().getWidth();
            h = windowManager.getDefaultDisplay().getHeight();

            if (w > h) {
                int sw = w;
                w = h;
                h = sw;
            }
        } else {
            /**
             * 横向
             */
            w = windowManager.getDefaultDisplay().getWidth();
            h = windowManager.getDefaultDisplay().getHeight();

            if (w < h) {
                int sw = w;
                w = h;
                h = sw;
            }
        }

        /**
         * screenW 水平方向
         * screenH 竖直方向
         */
        webCallback.setScreenSize(w, h);
    }

}
