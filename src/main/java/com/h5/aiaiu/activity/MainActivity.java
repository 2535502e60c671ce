/*
 * Hosts an X5WebView that opens the index page and turns page events into screen state: a progress
 * bar, the title, failure panels and, on game pages, a draggable icon with a popup menu. Its
 * WebViewClient and WebChromeClient get this activity as their WebCallback. onPageStarted arms a
 * 60 s DelayScheduler timer whose message 1003, through MainHandler, shows a loading panel unless
 * finishLoad cancels it first. Whether a URL is a game page, and whether it wants landscape, comes
 * from WxShareManager's URL tests and is applied at full progress, while FloatingMenu does the
 * icon docking and the menu.
 */
package com.h5.aiaiu.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h5.aiaiu.R;
import com.h5.aiaiu.callback.WebCallback;
import com.h5.aiaiu.config.WebViewConfig;
import com.h5.aiaiu.helper.DelayScheduler;
import com.h5.aiaiu.helper.FloatingMenu;
import com.h5.aiaiu.helper.ImageClickInjector;
import com.h5.aiaiu.helper.NetworkState;
import com.h5.aiaiu.helper.WxShareManager;
import com.h5.aiaiu.receiver.NetWorkReceiver;
import com.h5.aiaiu.view.X5WebView;
import com.h5.aiaiu.webapi.AppLinkWebViewClient;
import com.h5.aiaiu.webapi.InJavaScriptGetSource;
import com.h5.aiaiu.webapi.WebChromeClientAdapter;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, WebCallback {

    private TextView titleView;//顶部标题

    private RelativeLayout gameRootLayout;//游戏切换rootlayout
    /**
     * Package-private so MainHandler can dock the icon or open the menu from it.
     */
    ImageView gameHotView;//游戏模式弹出icon

    private X5WebView webView;//X5webview容器
    private ProgressBar progressBar;//横向进度条

    private WindowManager windowManager = null;//windowmanager

    private FloatingMenu popupHelper;//浮窗帮助

    /**
     * Passed to FloatingMenu.handleDrag for edge snapping; replaced through setScreenSize after a
     * configuration change.
     */
    private int screenWidth, screenHeight;//屏幕的长和宽，不包括状态栏和功能栏高度

    /**
     * 游戏模式参数状态
     */

    private boolean landscapeMode = false;//init screen mode is portrait

    private boolean isGameUrl = false;//初始false，当为游戏模式有效链接时为true

    /**
     * Set only for error codes outside the four HTTP cases in onReceivedError; updateLoadState
     * reads it.
     */
    private boolean hasLoadError = false;//初始false，加载出现错误之后为true，结束加载之后重置为false

    private long lastBackPressTime = 0;//最后一次按back键的时间戳

    private long exitIntervalMs = 2000;//连续按两次back键的退出间隔

    /**
     * Created with the activity on the UI thread, so messages sent from DelayScheduler's Timer
     * threads are handled on that thread.
     */
    private Handler mainHandler = new MainHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 在setContentview之前通过getwindow().setflag来设置全屏模式
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // initViews must come first, since initWebView attaches listeners and FloatingMenu to the
        // views it finds.
        initViews();
        initWebView();
    }

    /**
     * 根据layoutId获取相应的view
     */
    private void initViews() {

        webView = (X5WebView) findViewById(R.id.x5web);
        gameHotView = (ImageView) findViewById(R.id.game_hot);
        gameRootLayout = (RelativeLayout) findViewById(R.id.game_rl);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * 初始化webview，注册receiver和java与js交互对象，初始化加载主页
     */
    private void initWebView() {

        NetWorkReceiver.getInstance(mainHandler).register(this, this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        popupHelper = new FloatingMenu(this, webView);

        /**
         * 监听rlayout的touch事件实现游戏模式弹出窗靠边停靠
         */
        gameRootLayout.setOnTouchListener(this);
        /**
         * 监听浮窗触摸事件，实现drag拖拽和click弹出菜单
         */
        gameHotView.setOnTouchListener(this);
        /**
         * 设置Webview客户端
         */
        webView.setWebViewClient(new AppLinkWebViewClient(this));
        /**
         * 设置Chrome客户端
         */
        webView.setWebChromeClient(new WebChromeClientAdapter(this));
        /**
         * 注册类似JS的对象映射到 Java 对象
         */
        webView.addJavascriptInterface(new InJavaScriptGetSource(this), "getHtmlSource");
        // The image-click script that ImageClickInjector puts in each page calls this name.
        webView.addJavascriptInterface(new InJavaScriptGetSource(this), "imagelistner");
        /**
         * 加载url，首次主页
         */
        webView.loadPage(WebViewConfig.getInstance().getIndexUrl());
    }


    /**
     * The scheduling below replaces any timer DelayScheduler held, including a pending 5 s dock;
     * the fields are then reset for the new URL.
     */
    @Override
    public void onPageStarted(String url) {

        /**
         * 每次开始加载新页面时，调用延迟器，60s之后显示loading出错页面
         */
        DelayScheduler.getInstance().scheduleMessage(mainHandler, 1003, 60 * 1000);
        /**
         * 游戏模式相关参数
         */
        if (WxShareManager.getInstance().isGameUrl(url)) {
            isGameUrl = true;
            // The current value is the default, so landscape carries over between game pages until
            // a non-game URL or onProgressChanged clears it; e.g. true stays true for a URL
            // without wf_screen=1.
            landscapeMode = WxShareManager.getInstance().shouldLandscape(url, landscapeMode);
        } else {
            isGameUrl = false;
            landscapeMode = false;
        }
        hasLoadError = false;
        // The fail panel's retry loads the page that was loading.
        X5WebView.retryUrl = url;
    }

    @Override
    public void onPageFinished(String html) {
        /**
         * finish加载之后，获取shareh5中share相关信息
         */
        WxShareManager.getInstance().loadShareInfo(html, webView.getUrl());
    }

    /**
     * With no flagged error the status is -1, so no panel; otherwise it is 1 when connected and 2
     * when not. Either way finishLoad stops the timer and reinjects the image script.
     */
    @Override
    public void updateLoadState() {

        int loadState = -1;
        if (hasLoadError) {
            loadState = NetworkState.getInstance().isConnected() ? 1 : 2;
        }
        finishLoad(loadState, -1);
    }

    public void showError(int errorCode) {
        finishLoad(3, errorCode);
    }

    /**
     * Reached through message 1003 when a page is still unfinished after 60 s; it reuses status 1.
     */
    public void showLoading() {
        finishLoad(1, -1);
    }

    @Override
    public void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    public void reload() {
        webView.loadPage(webView.getUrl());
    }

    @Override
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void onReceivedError(int errorCode) {
        // The four listed HTTP codes show status 3 with their code at once; any other code flags
        // an error and picks 1 or 2 by connectivity, e.g. -2 while offline gives 2.
        switch (errorCode) {
            case 404:
            case 500:
            case 502:
            case 503:
                /**
                 * 加载错误的情况特殊处理，显示对应错误页面
                 */
                showError(errorCode);
                break;
            default:
                hasLoadError = true;
                updateLoadState();
                break;
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // At 100% the bar hides; game mode applies only to a game URL with the network up,
        // otherwise landscapeMode is cleared so the next game page's default is false.
        if (newProgress == 100) {
            hideProgress();

            if (isGameUrl && NetworkState.getInstance().isConnected()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                setLandscapeMode(landscapeMode);
            } else {
                landscapeMode = false;
            }
        } else {
            showProgress(newProgress);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Root-layout touches dock the icon and return false, leaving the event unconsumed; icon
        // touches go to handleDrag, whose result decides whether later events of the gesture
        // arrive.
        switch (v.getId()) {
            case R.id.game_rl:
                dockHotIcon(gameHotView);
                break;
            case R.id.game_hot:
                return handleTouch(v, event, mainHandler, screenHeight, screenWidth, "");
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a game page opens the menu and arms a 5 s dock; otherwise
        // reloadIfFailed goes first, and the double-press exit runs only when it returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGameUrl) {
                /**
                 * 游戏模式时，5s后停靠游戏模式切换头，弹出退出和刷新悬浮菜单
                 */
                DelayScheduler.getInstance().scheduleMessage(mainHandler, 1001, 5 * 1000);
                showPopupWindow(gameHotView);
            } else {
                /**
                 * 非游戏模式退出
                 */
                if (!webView.reloadIfFailed()) {
                    handleBackPress();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 手动设置屏幕横竖屏模式时更新屏幕大小
     *
     * @param newConfig 配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        popupHelper.computeScreenSize(newConfig, windowManager, MainActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.stopLoading();

        releaseWebView();

        NetWorkReceiver.getInstance(mainHandler).unregister(this);
    }

    /**
     * 处理backpress，快速点击连续退出
     */
    private void handleBackPress() {

        // lastBackPressTime starts at 0, so the first press toasts. E.g. presses at 10000 and
        // 11500 ms are 1500 apart and exit; at 10000 and 12500 they are 2500 apart and toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > exitIntervalMs) {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);

        }

    }

    /**
     * 释放webview资源
     */
    private void releaseWebView() {
        ((LinearLayout) webView.getParent()).removeView(webView);

        // The view was just detached from its parent, which must be a LinearLayout for that cast;
        // its children, history and native resources go next.
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }


    public void dockHotIcon(ImageView v) {
        // false docks the icon: half of it moves past the screen edge and the menu closes.
        popupHelper.updateIconPosition(v, false);
    }

    public boolean handleTouch(View v, MotionEvent event, Handler mainHandler, int screenH, int screenW, String pageUrl) {
        return popupHelper.handleDrag(v, event, mainHandler, screenH, screenW);
    }

    public void showPopupWindow(View v) {
        popupHelper.updateIconPosition((ImageView) v, true);
        popupHelper.showMenu(v);
    }


    private void finishLoad(int loadStatus, int errorCode) {
        // DelayScheduler keeps one timer, so this also drops a pending 5 s dock, not only the 60 s
        // load timer.
        DelayScheduler.getInstance().cancel();

        // -1 表示无需显示加载状态
        if (loadStatus != -1) {
            webView.showErrorView(loadStatus, errorCode);
        }
        // Every finish path reinjects the script, so images in the page at this point report
        // clicks to imagelistner.
        ImageClickInjector.getInstance().injectImageClickScript(webView);
    }

    public void showProgress(int p) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(p);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置webview横竖屏模式
     */
    public void setLandscapeMode(boolean landscapeMode) {

        gameHotView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);

        // Only portrait turns into landscape here; nothing in this method returns to portrait.
        if (landscapeMode && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

}
