/*
 * Robolectric tests of MainActivity's game mode: a finished game page shows the floating icon
 * R.id.game_hot, hides the title and turns to landscape, and the icon drags, docks at an edge,
 * opens a popup menu on a tap or the back key, and follows rotation. finishPage plays a full load
 * through the activity's own clients, and drag sends the touch sequence the icon's listener reads.
 */
package com.h5.aiaiu.activity;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.h5.aiaiu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.h5.aiaiu.Pages.chrome;
import static com.h5.aiaiu.Pages.client;
import static com.h5.aiaiu.Pages.page;
import static com.h5.aiaiu.Pages.send;
import static com.h5.aiaiu.Pages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game mode, the floating icon and its menu, rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModeTest {

    private static final String GAME_URL = "http://play.example/game/play_1024?_wfs=1";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView page;
    private View icon;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = page(activity);
        icon = activity.findViewById(R.id.game_hot);
    }

    private void finishPage(String url) {
        start(activity, url);
        chrome(activity).onProgressChanged(page, 100);
        client(activity).onPageFinished(page, url);
        // Idling runs whatever the finish posted to the main looper, so icon, title and
        // orientation are settled before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    /** Drags the icon by a point 10 px inside it to (x, y) and lets go there. */
    private void drag(int x, int y) throws InterruptedException {
        // DOWN at x 10 and 10 px below the top makes the grab point 10 px inside the icon.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, icon.getTop() + 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        // After the move the left edge sits 10 px left of the pointer, for example 290 for x 300.
        assertEquals(x - 10, icon.getLeft());
        // Holding 250 ms before UP makes the release count as a drag, not a tap that would open
        // the menu.
        Thread.sleep(250);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private PopupWindow menu() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void gamePageShowsIconHidesTitleAndTurnsLandscape() throws Exception {
        // The system starts the activity in the orientation its manifest asks for.
        activity.setRequestedOrientation(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        finishPage("http://play.example/h5/34/index?wf_screen=1");
        // An index page keeps the icon hidden, the title shown and portrait, even with wf_screen=1
        // in its URL.
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        finishPage(GAME_URL + "&wf_screen=1");
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void iconDocksAtAnEdgeTapOpensMenuAndTimerHidesHalf() throws Exception {
        finishPage(GAME_URL);
        // In the 320 by 470 portrait screen, a release at (300, 460) leaves the icon's centre
        // right of the middle, so it docks flush with the right edge, and its bottom, which would
        // pass 470, is clamped to 470.
        drag(300, 460);
        assertEquals(320 - icon.getWidth(), icon.getLeft());
        assertEquals(470 - icon.getHeight(), icon.getTop());

        // The tap keeps the 10 px offset and lets go at the icon's own position, so the icon does
        // not move.
        int docked = icon.getLeft(), x = docked + 10, y = icon.getTop() + 10;
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(menu().isShowing());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) menu().getContentView().getRootView().getLayoutParams();
        // The menu opens left of the docked icon, at its left minus 160 and a further 10; a left
        // of 240 would give 70.
        assertEquals(docked - 160 - 10, params.x);

        // Message 1001, sent as a timer would, pushes the icon so half its width lies past the
        // right edge and dismisses the menu.
        send(activity, 1001);
        assertEquals(320 - icon.getWidth() / 2, icon.getLeft());
        assertFalse(menu().isShowing());
    }

    @Test
    public void backKeyOpensMenuWhoseRefreshReloadsAndExitRestarts() {
        finishPage(GAME_URL);
        // In game mode back opens the menu instead of navigating.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu().isShowing());
        menu().getContentView().findViewById(R.id.btn_refresh).performClick();
        assertEquals(GAME_URL, shadowOf(page).getLastLoadedUrl());
        assertFalse(menu().isShowing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu().getContentView().findViewById(R.id.btn_exit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationChangesTheScreenTheIconDocksIn() throws Exception {
        finishPage(GAME_URL);
        // The test keeps its icon reference across configurationChange, so it depends on the
        // activity taking the change in place instead of being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        drag(300, 460);
        // Landscape swaps the bounds to 470 by 320, so the same release docks at 470 minus the
        // width and is clamped at 320 minus the height.
        assertEquals(470 - icon.getWidth(), icon.getLeft());
        assertEquals(320 - icon.getHeight(), icon.getTop());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        drag(300, 460);
        // Portrait brings back the first result, so the dock bounds follow each change rather than
        // the size at creation.
        assertEquals(320 - icon.getWidth(), icon.getLeft());
        assertEquals(470 - icon.getHeight(), icon.getTop());
    }
}
