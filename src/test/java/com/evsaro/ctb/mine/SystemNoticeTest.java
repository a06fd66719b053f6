/*
 * Robolectric tests of the system notice list in Main's second tab, run against a local
 * BackendServer. Tapping a notice marks it read, hides its unread dot and the home tab's count
 * badge, and opens the screen its type leads to. One test uses a seeded user who has one unread
 * notice; the other registers a new user through the app's API so that the server creates a
 * welcome notice for them.
 */
package com.evsaro.ctb.mine;

import static com.evsaro.ctb.TestSupport.*;
import static com.evsaro.ctb.mine.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System notices (tab 2): the list, a tap marks the notice read and opens what its type names. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {
    BackendServer server;

    @Before public void startServer() { server = BackendServer.start(); }

    @After public void stopServer() { server.stop(); }

    /** The unread dot of the row that shows the words. */
    static View dot(Activity a, String words) {
        View v = find(a.getWindow().getDecorView(), words);
        while (v.findViewById(R.id.view_unread) == null) v = (View) v.getParent();
        return v.findViewById(R.id.view_unread);
    }

    @Test public void tappingANoticeMarksItReadClearsTheHomeCountAndOpensItsOrder() {
        Activity main = mainAs(server, "13800000001", R.id.tab1_layout);
        View badge = main.findViewById(R.id.tv_unread_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The seeded user starts with exactly one unread notice.
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
        main.findViewById(R.id.tab2_layout).performClick();
        waitForText(main, "收到新的揭榜");
        assertEquals(View.VISIBLE, dot(main, "收到新的揭榜").getVisibility());
        click(main, "收到新的揭榜");
        opened(main, AskQuestionDetialForZhangBangActivity.class, "2002");
        // Once the tap has marked the notice read on the server, the dot turns INVISIBLE rather
        // than GONE.
        waitFor(() -> dot(main, "收到新的揭榜").getVisibility() == View.INVISIBLE);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test public void aNewUsersWelcomeNoticeIsListedCountedAndOpensMain() throws Exception {
        String m = "13900000009";
        api().getCode(m, 1).execute();
        // Logging in needs the code the server issued to this number in the getCode call above,
        // read back with lastCode.
        api().login(m, server.lastCode(m)).execute();
        JSONObject b = new JSONObject();
        b.put("mobileNo", m);
        b.put("nickName", "新人");
        Customer c = api().register(RequestBody.create(MediaType.parse("application/json"), b.toJSONString())).execute().body().getData();
        // Stores the new customer's id and token along with the login and guide flags, as a
        // finished login would, so the launch below goes straight to Main.
        SPUtils.putString(app(), Constants.CUSTOMER_ID, c.getCustomerId());
        SPUtils.putString(app(), Constants.TOKEN, c.getToken());
        SPUtils.putString(app(), Constants.IS_LOGIN, "1");
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_HOME, "1");
        Activity main = next(launch());
        View badge = main.findViewById(R.id.tv_unread_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab2_layout).performClick();
        waitForText(main, "欢迎加入");
        click(main, "欢迎加入");
        // A welcome notice names no order, so only the target class is checked.
        opened(main, MainActivity.class, null);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
