/*
 * Tests FloatingMenu's helpers without MainActivity: handleDrag with a bare ImageView and a
 * recording handler, computeScreenSize with a proxied WebCallback, and the shared DelayScheduler.
 * The handler records each message's what on the main looper, showing which timer messages arrive
 * and in what order.
 */
package com.h5.aiaiu.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.h5.aiaiu.callback.WebCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the floating icon rests on: docking, tap versus drag, screen sizes, one pending timer.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuRulesTest {

    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private Activity activity;
    private FloatingMenu menu;
    private ImageView icon;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new FloatingMenu(activity, null);
        icon = new ImageView(activity);
        // An 80 by 80 icon at (0, 100); grabbing 10 px in, a release at x leaves its left at x -
        // 10 and its centre at x + 30.
        icon.layout(0, 100, 80, 180);
    }

    /** Grabs the icon 10 px inside, lets go at (x, y), and gives back what handleDrag said. */
    private boolean release(int x, int y, long heldMs) throws InterruptedException {
        // The last two arguments act as height 1000 and width 600, as the dock results below show.
        menu.handleDrag(icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, icon.getTop() + 10, 0), handler, 1000, 600);
        Thread.sleep(heldMs);
        return menu.handleDrag(icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0), handler, 1000, 600);
    }

    @Test
    public void releaseDocksBySideOfCentreInsideScreenAndQuickReleaseIsTap() throws Exception {
        // At x 269 the centre is 299, left of the middle 300, so it docks at 0; y 500 gives top
        // 490, and the release schedules 1002.
        assertFalse(release(269, 500, 0));
        assertArrayEquals(new int[]{0, 490}, new int[]{menu.dockX, menu.dockY});
        assertTrue(handler.hasMessages(1002));

        // At x 271 the centre is 301, so it docks at 600 - 80 = 520, and a top of -60 is clamped
        // to 0.
        assertFalse(release(271, -50, 0));
        assertArrayEquals(new int[]{520, 0}, new int[]{menu.dockX, icon.getTop()});
        // y 995 would give top 985, clamped to 1000 - 80 = 920.
        assertFalse(release(400, 995, 0));
        assertArrayEquals(new int[]{520, 920}, new int[]{icon.getLeft(), menu.dockY});

        handler.removeMessages(1002);
        // Held 250 ms, the release returns true and schedules no 1002.
        assertTrue(release(100, 300, 250));
        assertFalse(handler.hasMessages(1002));
        // The scheduler is a singleton, so anything pending is cancelled before the next test.
        DelayScheduler.getInstance().cancel();
    }

    @Test
    public void computeScreenSizeOrdersSidesByOrientation() {
        final int[] size = new int[2];
        // A dynamic proxy stands in for WebCallback, keeping only setScreenSize's arguments; other
        // methods return null.
        WebCallback callback = (WebCallback) Proxy.newProxyInstance(WebCallback.class.getClassLoader(), new Class[]{WebCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setScreenSize")) {
                        size[0] = (Integer) args[0];
                        size[1] = (Integer) args[1];
                    }
                    return null;
                });
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        menu.computeScreenSize(config, windowManager, callback);
        // A landscape config on the portrait 320 by 470 display reports 470 by 320, longer side
        // first.
        assertArrayEquals(new int[]{470, 320}, size);

        // A landscape display with a portrait config flips the order back, so the config's
        // orientation decides, not the display.
        RuntimeEnvironment.setQualifiers("+land");
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        menu.computeScreenSize(config, windowManager, callback);
        assertArrayEquals(new int[]{320, 470}, size);
    }

    @Test
    public void schedulerKeepsOnlyTheLastPendingMessage() throws Exception {
        DelayScheduler scheduler = DelayScheduler.getInstance();
        scheduler.scheduleMessage(handler, 1001, 50);
        // The second schedule replaces the first, so only 1003 arrives.
        scheduler.scheduleMessage(handler, 1003, 50);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(1003), messages);

        scheduler.scheduleMessage(handler, 1001, 50);
        // cancel drops the pending 1001, so the list stays unchanged.
        scheduler.cancel();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(1003), messages);
    }
}
