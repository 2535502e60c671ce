/*
 * Test helpers that find MainActivity's X5WebView and the Android WebView inside it, then drive
 * the WebViewClient and WebChromeClient the activity installed, read back through Robolectric
 * shadows. start and send imitate a navigation and a handler timer, and setOnline rewrites the
 * shadow ConnectivityManager so checks such as NetworkState.isConnected see the chosen state.
 */
package com.h5.aiaiu;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.h5.aiaiu.view.X5WebView;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches MainActivity's web view and plays page events through its own clients, as the device
 * would send them.
 */
public final class Pages {

    private Pages() {
    }

    public static X5WebView x5(Activity activity) {
        return (X5WebView) activity.findViewById(R.id.x5web);
    }

    /** The Android web view inside the engine's view. */
    public static WebView page(Activity activity) {
        // Relies on the Android web view being the X5WebView's first child; any other child order
        // makes this cast fail.
        return (WebView) x5(activity).getChildAt(0);
    }

    public static WebViewClient client(Activity activity) {
        return shadowOf(page(activity)).getWebViewClient();
    }

    public static WebChromeClient chrome(Activity activity) {
        return shadowOf(page(activity)).getWebChromeClient();
    }

    /** Starts a page as a navigation does: the web view takes its URL, then its client hears. */
    public static void start(Activity activity, String url) {
        page(activity).loadUrl(url);
        // loadUrl goes first so that code reacting to onPageStarted already reads the new URL from
        // the web view; the favicon is null, as for a page without one.
        client(activity).onPageStarted(page(activity), url, null);
    }

    /** Hands a message to the activity's main handler, as its timers do. */
    public static void send(Activity activity, int what) throws Exception {
        // The handler is reached by reflection on the private field mainHandler, so renaming that
        // field breaks every test that calls send; idling afterwards runs the message at once.
        Field field = activity.getClass().getDeclaredField("mainHandler");
        field.setAccessible(true);
        ((Handler) field.get(activity)).sendEmptyMessage(what);
        shadowOf(getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void setOnline(boolean online) {
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        ConnectivityManager manager = (ConnectivityManager) GameApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi get the same state so that a lookup by either type agrees, and the
        // Wi-Fi entry then becomes the active network that isConnected reads.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
        shadowOf(manager).setActiveNetworkInfo(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
    }
}
