/*
 * Robolectric tests of how MainActivity reacts to web events: the back key, links with non-web
 * schemes, share data taken from the finished page or from a game's info page, the image-click
 * JavaScript bridge, and connectivity broadcasts. finishPage plays start and finish through the
 * activity's WebViewClient without idling the looper, and results are read straight from the
 * WxShareManager singleton's fields.
 */
package com.h5.aiaiu.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.h5.aiaiu.R;
import com.h5.aiaiu.TestServer;
import com.h5.aiaiu.helper.WxShareManager;
import com.h5.aiaiu.webapi.InJavaScriptGetSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static com.h5.aiaiu.Pages.client;
import static com.h5.aiaiu.Pages.page;
import static com.h5.aiaiu.Pages.setOnline;
import static com.h5.aiaiu.Pages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back key, links, share data, image clicks and network return.
 */
@RunWith(RobolectricTestRunner.class)
public class WebEventsTest {

    private static final String URL = "http://play.example/h5/34/index";
    private static final String GAME_URL = "http://play.example/game/play_1024?_wfs=1";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView page;
    private WebViewClient client;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = page(activity);
        client = client(activity);
    }

    private void finishPage(String url) {
        start(activity, url);
        client.onPageFinished(page, url);
    }

    private void pressBack() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void backGoesBackInPageElseSecondPressWithinTwoSecondsExits() {
        // When the page can go back, back calls goBack once and still reports the key handled.
        shadowOf(page).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        shadowOf(page).setCanGoBack(false);
        // Otherwise the first press only shows exit_tip and leaves the activity open.
        pressBack();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager old = System.getSecurityManager();
        // A second press within two seconds calls System.exit(0); this SecurityManager turns that
        // into an exception carrying the status, so the JVM stays up, and allows every other
        // permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is restored even when the assertion fails, so later tests are
            // not affected.
            System.setSecurityManager(old);
        }
        // The activity is already finishing once the exception escapes, so finish comes before the
        // exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonWebLinksGoToOtherApps() {
        // A tel: link is taken by the app, which starts an activity with it as data, and true
        // keeps the web view from loading it.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(activity).getNextStartedActivity().getData());

        // An http URL is left to the web view and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(page, URL));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // checkActivities makes startActivity throw when nothing resolves the intent; the app
        // catches that, still returns true and shows not_found_weixin.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://dl/business"));
        assertEquals(activity.getString(R.string.not_found_weixin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDataComesFromPageOrGameInfoPage() throws Exception {
        // A real 8 by 8 PNG is served so the share image download has something to decode.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("http://img.example/share.png", png.toByteArray());
        // The info page wraps wx_share_tit and wx_share_img with an extra class attribute, a
        // newline and a backslash around them.
        bodies.put("http://play.example/info/1024.html",
                ("<html><div class=\"s\" id=\"wx_share_tit\">信息页</div>\n<div id=\"wx_share_img\">http://img.example/share.png</div>"
                        + "<p>C:\\users</p></html>").getBytes("UTF-8"));
        WxShareManager share = WxShareManager.getInstance();

        try (TestServer server = new TestServer(bodies)) {
            finishPage(URL);
            // The script result comes back JSON-encoded, as the web view gives it.
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(
                    "\"\\u003Chtml>\\u003Cdiv id=\\\"wx_share_tit\\\">\\u6e38\\u620f\\u003C/div>"
                            + "\\u003Cdiv id=\\\"wx_share_img\\\">http://img.example/share.png\\u003C/div>\\u003C/html>\"");
            assertEquals("游戏", share.shareTitle);
            assertEquals("http://img.example/share.png", share.shareImageUrl);
            // The image arrives off the main thread, since the loop never idles the looper; it
            // polls up to 10 s.
            for (int i = 0; i < 100 && share.shareImage == null; i++) {
                Thread.sleep(100);
            }
            assertNotNull(share.shareImage);

            // A page without share data clears the last one's (checked before any info page fetch
            // can race it).
            finishPage(URL);
            // HTML with no share elements resets shareTitle to empty and shareImage to null.
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\u003Chtml>\\u003C/html>\"");
            assertEquals("", share.shareTitle);
            assertNull(share.shareImage);

            // A game URL with no share data makes the app request the info page named by the game
            // id, play_1024 giving /info/1024.html, and take the title and image from it.
            finishPage(GAME_URL);
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\u003Chtml>\\u003C/html>\"");
            server.awaitRequest("http://play.example/info/1024.html");
            for (int i = 0; i < 100 && share.shareImage == null; i++) {
                Thread.sleep(100);
            }
            assertEquals("信息页", share.shareTitle);
            assertNotNull(share.shareImage);
        }
    }

    @Test
    public void imageClickScriptReachesTheApp() {
        finishPage(URL);
        // A finished page gets a javascript: load whose script calls
        // window.imagelistner.getImage(this.src).
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.imagelistner.getImage(this.src)"));

        WxShareManager.getInstance().shareTitle = "旧标题";
        ((InJavaScriptGetSource) shadowOf(page).getJavascriptInterface("imagelistner")).getImage("http://img.example/a.png");
        assertEquals("", WxShareManager.getInstance().shareTitle);
    }

    @Test
    public void networkReturnReloadsPageAndDestroyUnregisters() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        finishPage(URL);
        // Online, a connectivity broadcast only injects a javascript: URL and does not reload.
        activity.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));

        // After a broadcast seen offline, the next online broadcast reloads the page's URL.
        setOnline(false);
        activity.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
        setOnline(true);
        activity.sendBroadcast(change);
        shadowOf(getMainLooper()).idle();
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());

        // destroy unregisters the connectivity receiver, so none remains for that action.
        controller.destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(change));
    }
}
