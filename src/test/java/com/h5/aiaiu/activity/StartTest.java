/*
 * One end-to-end Robolectric test: the splash starts MainActivity only after its delay and
 * finishes, and MainActivity built from that intent loads WebViewConfig's index URL with the
 * package/version token added to its user agent.
 */
package com.h5.aiaiu.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.h5.aiaiu.config.WebViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.h5.aiaiu.Pages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash hands over to MainActivity, which loads the index page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityAfterItsDelay() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Right after setup nothing has started, since the delay has not passed.
        assertNull(shadowOf(logo).getNextStartedActivity());

        // Idling 3 s of looper time passes the 2000 ms delay and runs the posted task.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView page = page(main);
        assertEquals(WebViewConfig.getInstance().getIndexUrl(), shadowOf(page).getLastLoadedUrl());
        // The leading space shows the token is appended after the existing user agent, not put in
        // its place.
        assertTrue(page.getSettings().getUserAgentString().endsWith(" com.h5.aiaiu/1.0"));
    }
}
