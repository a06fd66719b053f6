/*
 * Runs the app's splash activity under Robolectric against a backend server that is started before
 * each test and stopped after it. The tests check that a first run shows a four-page guide that
 * goes on to login only from its last page, and that a later, logged-in run opens the main
 * activity with the server's home text.
 */
package com.evsaro.ctb.splash;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.login.LoginActivity;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    BackendServer server;

    @Before public void startServer() { server = startUnderFinger(); }

    @After public void stopServer() { stopUnderFinger(server); }

    @Test public void firstRunShowsTheGuideAndLiftingAFingerOnTheLastPageGoesToLogin() {
        Activity splash = launch();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.in_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        // On page 0 of 4, lifting a finger at (10, 10) must start no activity.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull("pages before the last stay", shadowOf(splash).getNextStartedActivity());
        // Passing false skips the scroll animation, so the pager is already on index 3, the last
        // page, when the same touch is sent again.
        pager.setCurrentItem(3, false);
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test public void aLoggedInLaterRunGoesStraightToMainWithTheServersHomePage() {
        // The first-enter flag is stored as "1" and a user is logged in, so the splash is expected
        // to hand off to MainActivity rather than the guide.
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        logIn(server, "13800000001");
        Activity splash = launch();
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        waitForText(main, "甲乙不相邻");
    }
}
