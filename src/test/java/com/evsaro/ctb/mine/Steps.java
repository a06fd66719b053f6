package com.evsaro.ctb.mine;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;

/** What the tests of the my-lists, mine, H5, settings and notice screens do alike. */
class Steps {

    /** A seeded user's run from the launcher to one of Main's tabs, guides already seen. */
    static Activity mainAs(BackendServer server, String mobileNo, int tabId) {
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_HOME, "1");
        logIn(server, mobileNo);
        Activity main = next(launch());
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The first shown view of that type or id, or whose text holds the words. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Object what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (what instanceof Class ? ((Class<?>) what).isInstance(v) : what instanceof Integer ? v.getId() == (Integer) what
                : v instanceof TextView && ((TextView) v).getText().toString().contains((String) what)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), what);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the shown words as a finger would: the clickable view or the list row holding them. */
    static void click(Activity a, String words) {
        drain(a);
        View v = find(a.getWindow().getDecorView(), words);
        assertNotNull("not shown: " + words, v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (the location request of the home page, ...). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    /** The page the shown tab pager is on. */
    static View page(Activity a) {
        ViewPager vp = find(a.getWindow().getDecorView(), ViewPager.class);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    /** The text of the shown view with that id. */
    static String text(Activity a, int id) {
        return ((TextView) find(a.getWindow().getDecorView(), id)).getText().toString();
    }

    static boolean shows(View v, String words) {
        return texts(v).stream().anyMatch(t -> t.contains(words));
    }

    static void waitForPage(Activity a, String words) {
        waitFor(() -> shows(page(a), words));
    }

    /** The screen the last tap started: its class and order id. */
    static Intent opened(Activity from, Class<?> screen, String orderId) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        if (orderId != null) assertEquals(orderId, i.getStringExtra("orderId"));
        return i;
    }

    /** A finger pull on the list shown (on the pager's page, if any): down (dy > 0) from its top, or up from its end. */
    static void pull(Activity a, float dy) {
        View root = find(a.getWindow().getDecorView(), ViewPager.class) != null ? page(a) : a.getWindow().getDecorView();
        PullToRefreshListView v = find(root, PullToRefreshListView.class);
        ListView lv = v.getRefreshableView();
        for (int i = 0; dy < 0 && i < lv.getCount(); i++) lv.scrollListBy(lv.getHeight());
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
