/*
 * Robolectric tests of how MainActivity's X5WebView reports loading: the progress bar and title
 * follow the chrome client, onReceivedError chooses the HTTP error panel ll_error or the fail
 * panel ll_fail, the fail button retries or opens network settings by connectivity, and a timeout
 * message shows the fail panel until the next load. setUp begins every test with URL in flight.
 */
package com.h5.aiaiu.activity;

import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.h5.aiaiu.R;
import com.h5.aiaiu.TestServer;
import com.h5.aiaiu.config.WebViewConfig;
import com.h5.aiaiu.view.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.h5.aiaiu.Pages.chrome;
import static com.h5.aiaiu.Pages.client;
import static com.h5.aiaiu.Pages.page;
import static com.h5.aiaiu.Pages.send;
import static com.h5.aiaiu.Pages.setOnline;
import static com.h5.aiaiu.Pages.start;
import static com.h5.aiaiu.Pages.text;
import static com.h5.aiaiu.Pages.x5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Progress and title, load errors, and the fail panel's button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPageTest {

    private static final String URL = "http://play.example/h5/34/index";

    private MainActivity activity;
    private WebView page;
    private WebViewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = page(activity);
        client = client(activity);
        start(activity, URL);
    }

    private void fail() {
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP, a non-HTTP error, which the tests use to
        // reach the fail panel.
        client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
    }

    @Test
    public void progressBarFollowsProgressAndTitleShowsPageTitle() {
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.pb);
        chrome(activity).onProgressChanged(page, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        chrome(activity).onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());

        chrome(activity).onReceivedTitle(page, "游戏大厅");
        assertEquals("游戏大厅", text(activity, R.id.title));
    }

    @Test
    public void httpErrorShowsErrorPanelWithItsImage() throws Exception {
        // No bodies are served, so the error image request is only recorded and answered 404,
        // enough for awaitRequest to see it was made.
        try (TestServer server = new TestServer(Collections.<String, byte[]>emptyMap())) {
            // A fail and then a 404 for the same URL: the HTTP error panel replaces the fail panel
            // and hides the web view.
            fail();
            client.onReceivedError(page, 404, "Not Found", URL);

            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_fail).getVisibility());
            assertEquals(View.GONE, x5(activity).getVisibility());
            assertEquals(activity.getString(R.string.error_404), text(activity, R.id.tx_01));
            assertEquals(activity.getString(R.string.error_404_2), text(activity, R.id.tx_02));
            // The panel fetches WebViewConfig's 404 image over HTTP, through the proxy the server
            // set.
            server.awaitRequest(WebViewConfig.getInstance().getErrorImage404Url());

            // A later non-HTTP error hides the error panel again, so at most one panel shows.
            fail();
            assertEquals(View.GONE, activity.findViewById(R.id.ll_error).getVisibility());
        }
    }

    @Test
    public void otherErrorsShowFailPanelByConnectivity() {
        fail();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fail).getVisibility());
        assertEquals(activity.getString(R.string.load_fail), text(activity, R.id.tx_fail_msg));
        assertEquals(activity.getString(R.string.refresh), text(activity, R.id.btn_fail));

        // Offline, the same error changes both the message and the button label, so the panel
        // checks connectivity when it is shown.
        setOnline(false);
        start(activity, URL);
        fail();
        assertEquals(activity.getString(R.string.getdata_fail), text(activity, R.id.tx_fail_msg));
        assertEquals(activity.getString(R.string.checknet), text(activity, R.id.btn_fail));
    }

    @Test
    public void timeoutShowsLoadFailedUntilNextLoad() throws Exception {
        // Message 1003 alone, with no client error, brings up the fail panel with load_fail.
        send(activity, 1003);
        assertEquals(activity.getString(R.string.load_fail), text(activity, R.id.tx_fail_msg));

        x5(activity).loadPage(URL);
        // loadPage takes the fail panel out of the hierarchy rather than hiding it, so
        // findViewById gives null, and shows the web view again.
        assertNull(activity.findViewById(R.id.ll_fail));
        assertEquals(View.VISIBLE, x5(activity).getVisibility());
    }

    @Test
    public void failButtonRetriesFailedPageOrOpensNetworkSettings() {
        fail();
        activity.findViewById(R.id.btn_fail).performClick();
        // Online, the button reloads the URL that failed; offline, it starts the wireless settings
        // screen.
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());

        setOnline(false);
        start(activity, URL);
        fail();
        activity.findViewById(R.id.btn_fail).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void errorPanelDropsEarlierMessageAndFallsBackTo503() throws Exception {
        X5WebView view = x5(activity);
        try (TestServer server = new TestServer(Collections.<String, byte[]>emptyMap())) {
            // The second call keeps no text from the first, so 502 leaves tx_02 empty where 404
            // had filled it.
            view.showErrorView(3, 404);
            view.showErrorView(3, 502);
            assertEquals(activity.getString(R.string.error_502), text(activity, R.id.tx_01));
            assertEquals("", text(activity, R.id.tx_02));

            // A code with no messages of its own, 418 here, falls back to the 503 text and the 503
            // image.
            view.showErrorView(3, 418);
            assertEquals(activity.getString(R.string.error_503), text(activity, R.id.tx_01));
            server.awaitRequest(WebViewConfig.getInstance().getErrorImage503Url());
        }
    }

    @Test
    public void finishedPageShowsPanelOnlyAfterItsOwnError() {
        // A finish with no error before it adds no fail panel.
        client.onPageFinished(page, URL);
        assertNull(activity.findViewById(R.id.ll_fail));

        // An error, then loadPage and a fresh start: the old error does not carry over to the new
        // page's finish.
        fail();
        x5(activity).loadPage(URL);
        start(activity, URL);
        client.onPageFinished(page, URL);
        assertNull(activity.findViewById(R.id.ll_fail));
    }
}
