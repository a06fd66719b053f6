/*
 * Robolectric tests of the order lists in Main's fourth tab and of the list screens that Mine (the
 * fifth tab) opens, run against a local BackendServer holding seeded users and orders. Each test
 * gets a fresh server from startServer and stops it in stopServer. mainAs logs a seeded mobile
 * number in and lands on a tab. The Steps helpers then tap shown words, wait for text on the
 * pager's current page, and check through opened which screen and order id a tap started. Row
 * texts, order ids such as 2014 and the empty-list messages all come from the server's seed data,
 * so they change together with it.
 */
package com.evsaro.ctb.mine;

import static com.evsaro.ctb.TestSupport.*;
import static com.evsaro.ctb.mine.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import com.alibaba.fastjson.JSONArray;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetailWeiGuiActivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.mine.activity.JiebangWaitAcceptActivity;
import com.evsaro.ctb.server.BackendServer;
import java.util.Map;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My lists: the tab's posted, taken and onlooked orders, and the lists opened from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    BackendServer server;

    @Before public void startServer() { server = startUnderFinger(); }

    @After public void stopServer() { stopUnderFinger(server); }

    /**
     * User 13800000004 has posted one order (取个快递, id 2014), so the 待揭榜 filter and the 我的揭榜 page
     * show their empty messages, while the onlooked list holds order 2006.
     */
    @Test public void theListsTabShowsPostedTakenAndOnlookedOrdersAndOpensTheirDetails() {
        Activity main = mainAs(server, "13800000004", R.id.tab4_layout);
        waitForPage(main, "取个快递");
        click(main, "待揭榜");
        waitForPage(main, "陛下还未发布过榜单！");
        click(main, "全部");
        click(main, "取个快递");
        // Only the started intent is checked here; the detail screen itself is not started.
        opened(main, AskQuestionDetialForZhangBangActivity.class, "2014");

        click(main, "我的揭榜");
        waitForPage(main, "陛下还未批阅过榜单！");
        assertFalse("the posted list is hidden", shows(main.getWindow().getDecorView(), "取个快递"));
        click(main, "我的围观");
        waitForText(main, "甲乙不相邻");
        click(main, "甲乙不相邻");
        // start turns the intent into a running screen so that its own request for order 2006
        // runs; the text is then awaited on that screen, not on main.
        Activity detail = start(opened(main, AskQuestionDetailWeiguanActivity.class, "2006"));
        waitForText(detail, "2人为满意揭榜者");
        // Asserted without waiting, which relies on the posted page still holding the rows it
        // loaded at the start of the test.
        click(main, "我的张榜");
        assertTrue(shows(page(main), "取个快递"));
    }

    /**
     * Each Mine entry opens its own list activity, and the checks pair every filter tab with a
     * seeded order that only it shows, e.g. 咖啡馆 under the first tab but not under 待采纳.
     */
    @Test public void theScreensFromMineListWhatTheirTabsName() {
        Activity main = mainAs(server, "13800000001", R.id.tab5_layout);
        waitForText(main, "张三");
        click(main, "我的张榜");
        // A null order id makes opened skip the orderId check, since list screens are opened
        // without one.
        Activity posted = start(opened(main, com.evsaro.ctb.notices.fragment.MyPostNoticeActivity.class, null));
        waitForPage(posted, "咖啡馆");
        click(posted, "待采纳");
        waitForPage(posted, "衬衫");
        assertFalse(shows(page(posted), "咖啡馆"));
        click(posted, "待开启围观");
        waitForPage(posted, "折叠伞");
        click(posted, "退款/售后");
        waitForPage(posted, "蜂蜜");
        assertFalse(shows(page(posted), "故宫"));

        // click(main, ...) first drains main's started intents that were not read yet, so opened
        // here sees only the screen this tap starts.
        click(main, "待开启围观");
        Activity waiting = start(opened(main, com.evsaro.ctb.mine.activity.PostNoticeWaitAcceptActivity.class, null));
        waitForText(waiting, "折叠伞");
        assertFalse(shows(waiting.getWindow().getDecorView(), "咖啡馆"));
        click(waiting, "折叠伞");
        opened(waiting, AskQuestionDetialForZhangBangActivity.class, "2005");

        click(main, "揭榜待采纳");
        Activity taken = start(opened(main, JiebangWaitAcceptActivity.class, null));
        waitForText(taken, "修表店");
        // Tapped from the taken list, order 2014 opens the taker's detail screen, while the same
        // order tapped from the posted list opens AskQuestionDetialForZhangBangActivity.
        click(taken, "取个快递");
        opened(taken, AskQuestionDetiaJieBanglActtivity.class, "2014");

        click(main, "我的揭榜");
        Activity jiebang = start(opened(main, com.evsaro.ctb.notices.fragment.MyJieBangActivity.class, null));
        click(jiebang, "已完成");
        waitForPage(jiebang, "甲乙不相邻");
        click(main, "我的围观");
        waitForText(start(opened(main, com.evsaro.ctb.notices.fragment.MyWeiGuanActivity.class, null)), "陛下还未查阅过榜单");
    }

    /**
     * The detail screen a row opens depends on the order's state: a removed order opens the
     * violation screen with the server's reason, and a solved order opens the poster's detail
     * until onlooking is turned on, after which it opens the onlook detail.
     */
    @Test public void rowsOpenTheDetailForTheOrdersState() throws Exception {
        Activity main = mainAs(server, "13800000001", R.id.tab4_layout);
        click(main, "已失效");
        waitForPage(main, "下架");
        click(main, "下架");
        assertEquals("内容涉及他人隐私，违反社区规范", opened(main, AskQuestionDetailWeiGuiActivity.class, "2011").getStringExtra("reason"));
        click(main, "已解决");
        waitForPage(main, "折叠伞");
        click(main, "折叠伞");
        opened(main, AskQuestionDetialForZhangBangActivity.class, "2005");
        // Changes order 2005 on the server directly through the app's API. The list only reflects
        // the change after the pull-down refresh below, which is why the next step waits for 开启围观
        // to leave the page.
        api().consultorderwhethercircusee(1, "2005", "3.00", 2).execute();
        pull(main, 400);
        waitFor(() -> !shows(page(main), "开启围观"));
        click(main, "折叠伞");
        opened(main, AskQuestionDetailWeiguanActivity.class, "2005");

        click(main, "我的揭榜");
        click(main, "已解决");
        waitForPage(main, "甲乙不相邻");
        click(main, "甲乙不相邻");
        opened(main, AskQuestionDetailWeiguanActivity.class, "2006");
        click(main, "全部");
        click(main, "取个快递");
        opened(main, AskQuestionDetiaJieBanglActtivity.class, "2014");
    }

    @Test public void anOrderWithFourImagesShowsThemAllToItsPosterAndATapPreviewsThatImage() throws Exception {
        logIn(server, "13800000004");
        JSONArray images = new JSONArray();
        // Four attachments of type "1" that point at seed images the server serves, so the detail
        // screen has real drawables to load.
        for (int i = 1; i <= 4; i++) images.add(Map.of("attachUrl", server.baseUrl + "files/seed/ad" + i + ".png", "type", "1"));
        String id = postPaid(server, "orderDesc", "四张照片里的是哪座桥？", "taskOrderAttachDtos", images);
        Activity main = mainAs(server, "13800000004", R.id.tab4_layout);
        waitForPage(main, "哪座桥");
        click(main, "哪座桥");
        Activity detail = start(opened(main, AskQuestionDetialForZhangBangActivity.class, id));
        // A one-slot array lets the lambda store the grid it found, since a lambda can only
        // capture effectively final locals.
        GridView[] grid = new GridView[1];
        // Images load asynchronously, so the wait holds until the grid exists, has all 4 cells,
        // and each cell's ImageView has a drawable.
        waitFor(() -> (grid[0] = find(detail.getWindow().getDecorView(), R.id.gridview)) != null && grid[0].getChildCount() == 4
                && IntStream.range(0, 4).allMatch(i -> ((ImageView) grid[0].getChildAt(i)).getDrawable() != null));
        // Position 2 is the third image, so the preview's index reads 3/4.
        grid[0].performItemClick(grid[0].getChildAt(2), 2, 2);
        assertEquals("3/4", text(start(opened(detail, ImagePreViewActivity.class, null)), R.id.tv_index));
    }

    @Test public void pullingRefreshesLoadsTheNextPageSaysWhenThereIsNoMoreAndEndsAfterAFailure() throws Exception {
        Activity main = mainAs(server, "13800000004", R.id.tab4_layout);
        waitForPage(main, "取个快递");
        // The user already has one order; adding 10 makes 11, which is one more than the first
        // page holds.
        for (int i = 1; i <= 10; i++) postPaid(server, "orderDesc", "新榜单 " + i);
        pull(main, 400);
        waitForPage(main, "新榜单");
        PullToRefreshListView list = find(page(main), PullToRefreshListView.class);
        // The first page shows 10 rows, and the count also takes in 2 items the list view holds
        // beside them.
        assertEquals(10 + 2, list.getRefreshableView().getCount());
        pull(main, -400);
        // Pulling up from the end loads page two with the one remaining order: 11 rows plus the
        // same 2 items.
        waitFor(() -> list.getRefreshableView().getCount() == 11 + 2);
        pull(main, -400);
        // A third pull finds no further orders and shows a toast instead of adding rows.
        waitForToast("没有更多数据");

        main = mainAs(server, "13800000001", R.id.tab5_layout);
        click(main, "揭榜待采纳");
        Activity taken = start(opened(main, JiebangWaitAcceptActivity.class, null));
        waitForText(taken, "修表店");
        // With the server stopped, the next-page request fails. The loading text must appear and
        // then go, so a failed load does not leave the list stuck loading.
        server.stop();
        pull(taken, -400);
        assertTrue(shows(taken.getWindow().getDecorView(), "正在加载..."));
        waitFor(() -> !shows(taken.getWindow().getDecorView(), "正在加载..."));
    }
}
