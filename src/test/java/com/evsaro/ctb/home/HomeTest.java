/*
 * Robolectric tests for the home tab of MainActivity and the screens it opens, run against a local
 * BackendServer started for each test. Each test builds the home screen through home(), taps views
 * or calls handlers, and then checks which activity the shadow recorded as started and with what
 * extras. The helpers pull, rows, tapRow, tapAd and choose read list adapters, produce touches and
 * pick from popup menus, so the tests need no scrolling. Screens opened with start() do not report
 * back on their own, so tests pass their result to main through receiveResult.
 */
package com.evsaro.ctb.home;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.BannerItemActivity;
import com.evsaro.ctb.home.activity.GuessTagActivity;
import com.evsaro.ctb.home.activity.HomeClassifyDetailListActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.home.activity.LocationActivity;
import com.evsaro.ctb.home.activity.NearByHelpOrderListActivity;
import com.evsaro.ctb.home.bean.Advertisements;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.notices.fragment.MyJieBangActivity;
import com.evsaro.ctb.others.AdsDealUtils;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import com.youth.banner.Banner;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab and the lists it leads to, as user 张三 (1001) sees them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * One server per test, created in startServer and stopped in stopServer; tests may also stop
     * it partway to make requests fail.
     */
    BackendServer server;

    @Before public void startServer() {
        server = startUnderFinger();
        // The cast picks the Application shadow, which holds granted permissions, so code that
        // checks coarse location finds it granted.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After public void stopServer() { stopUnderFinger(server); }

    /** Splash → Main with the home tab loaded, as a logged-in later run starts. */
    static MainActivity home(BackendServer server) {
        // Both first-run flags and the login must be in place before launch(), because the started
        // screens can only see what is already stored.
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_HOME, "1");
        logIn(server, "13800000001");
        MainActivity main = next(launch());
        // The second wait targets an order's text rather than a fixed label, so home() returns
        // only once server data has reached the screen and not just the layout.
        waitForText(main, "猜你喜欢");
        waitForText(main, "甲乙不相邻");
        return main;
    }

    /** Drags the list down at its top (refresh) or up at its end (load more) past the release distance. */
    static void pull(PullToRefreshListView l, boolean down) {
        // Pulling up only loads more at the list's end, so the last row is selected first.
        if (!down) l.getRefreshableView().setSelection(l.getRefreshableView().getCount() - 1);
        // This wait has a condition that is already true, so it only places a pause between the
        // selection and the gesture.
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        // The drag runs 100 dp converted to pixels and starts halfway down. For example, a height
        // of 800 with density 1.5 gives y = 400 and dy = -150 for an upward pull, so the drag ends
        // at 250.
        float y = l.getHeight() / 2f, dy = (down ? 100 : -100) * l.getResources().getDisplayMetrics().density;
        // All three events share time t and x = 10, so the list sees one drag from y to y + dy and
        // a release there.
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    static String screenOf(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a test that calls this after
        // each tap stays in step with the queue of started screens.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i.getComponent().getClassName();
    }

    /** The orders the list holds, in order (a finger would scroll to see them all). */
    static String rows(PullToRefreshListView l) {
        StringBuilder b = new StringBuilder();
        ListView lv = l.getRefreshableView();
        // getItemAtPosition covers header positions too; only TaskOrderVo items count, so rows
        // such as a header banner are skipped. Every order ends with '|', so two orders give
        // "a|b|". split("\\|") drops the trailing empty part, so its length equals the order count
        // when there is at least one order.
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i) instanceof TaskOrderVo) b.append(((TaskOrderVo) lv.getItemAtPosition(i)).getOrderDesc()).append('|');
        return b.toString();
    }

    /** Taps the row of the order whose text has the words (a finger would scroll to it first). */
    static void tapRow(PullToRefreshListView l, String words) {
        ListView lv = l.getRefreshableView();
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i) instanceof TaskOrderVo && ((TaskOrderVo) lv.getItemAtPosition(i)).getOrderDesc().contains(words)) {
                lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
                return;
            }
        fail("no row shows " + words);
    }

    static String text(Activity a) {
        // Joining with '|' stops a contains check from matching words split across two separate
        // views.
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    @Test public void homePageShowsTheHeadPageAndUnreadCountAndItsEntriesOpenTheirScreens() {
        MainActivity main = home(server);
        String t = text(main);
        for (String w : new String[]{"八卦榜", "知识榜", "热门围观", "冰箱有异味", "附近求助", "租房合同没到期", "猜你喜欢"}) assertTrue(w, t.contains(w));
        // The badge must read "1", the unread count the server holds for this user.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_unread_count)).getText().toString());
        // Each pair holds a view id and the screen it must start. They are checked in order, each
        // start taken off the queue before the next click.
        Object[][] entries = {{R.id.liner_jiebang, AskForJIebangListActivity.class}, {R.id.tv_hot_more, HotOrderListActivity.class},
                {R.id.tv_nearby_more, NearByHelpOrderListActivity.class}, {R.id.tv_guess_tag, GuessTagActivity.class}, {R.id.tv_city, LocationActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), screenOf(main));
        }
        tap(main.findViewById(R.id.liner_labels), "难题榜");
        Intent label = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeClassifyDetailListActivity.class.getName(), label.getComponent().getClassName());
        // The 难题榜 label carries labelId "4" in its intent.
        assertEquals("4", label.getStringExtra("labelId"));
        tap(main.findViewById(R.id.liner_hot_orders), "一道排列组合题：5 个人排成一排，甲乙不相邻有多少种排法？");
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals(AskQuestionDetailWeiguanActivity.class.getName(), hot.getComponent().getClassName());
        // The hot order opens the onlooker detail with orderId "2006".
        assertEquals("2006", hot.getStringExtra("orderId"));
        tap(main.findViewById(R.id.liner_nearby_orders), "帮忙去小区门口取个快递送到 5 号楼，谢谢。"); // an order 张三 answered
        assertEquals(AskQuestionDetiaJieBanglActtivity.class.getName(), screenOf(main));
    }

    /** Taps the banner's page for the ad at this position. */
    static void tapAd(Banner banner, int position) {
        // The banner's first child is used as its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumping without smooth scrolling leaves the page in place at once.
        pager.setCurrentItem(position, false);
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
    }

    @Test public void homeBannerAdsOpenTheirScreensAndTheWebPageBridgeOpensOrders() {
        MainActivity main = home(server);
        Banner banner = (Banner) main.findViewById(R.id.banner);
        tapAd(banner, 0); // 5: hot orders
        assertEquals(HotOrderListActivity.class.getName(), screenOf(main));
        tapAd(banner, 1); // 1: an order, opened for the viewer's angle once the server answers
        // peekNextStartedActivity leaves the intent queued, so the following screenOf still finds
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AskQuestionDetialForZhangBangActivity.class.getName(), screenOf(main));
        tapAd(banner, 3); // 7: the 八卦榜 list
        Intent label = shadowOf(main).getNextStartedActivity();
        assertEquals("八卦榜", label.getStringExtra("title"));
        assertEquals("1", label.getStringExtra("labelId"));
        tapAd(banner, 2); // 3: a web page
        Intent page = shadowOf(main).getNextStartedActivity();
        // The captured intent is started for real, so its url extra can be followed into the web
        // screen.
        BannerItemActivity web = start(page);
        assertTrue(text(web).contains("新手攻略"));
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertEquals(server.baseUrl + "h5/strategy", shadowOf(webView).getLastLoadedUrl());
        // Finishing the app's own page must inject the user into it: the next load is a
        // javascript: call to SetUserInfo carrying customerId "1001".
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page.getStringExtra("url"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().matches("javascript:SetUserInfo\\(\\{.*\"customerId\":\"1001\".*\\}\\)"));
        webView.loadUrl("https://example.com/");
        // After a page from another site finishes, the last loaded URL stays that page, so no user
        // data is injected there.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/");
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        BannerItemActivity.MethodAndroid bridge = (BannerItemActivity.MethodAndroid) shadowOf(webView).getJavascriptInterface("MethodAndroid");
        // With the same order type, a last argument of "1" opens the question detail and "2" opens
        // the notice detail.
        bridge.OpenDetails("2003", "3", "1");
        assertEquals(AskQuestionDetiaOtherlActtivity.class.getName(), screenOf(web));
        bridge.OpenDetails("2013", "3", "2");
        assertEquals(NoticeDetiaOtherlActtivity.class.getName(), screenOf(web));
        bridge.finishCurrentActivity();
        assertTrue(web.isFinishing());
    }

    @Test public void otherAdTypesOpenListsMyScreensAndH5Pages() {
        MainActivity main = home(server);
        // Each case holds the ad type, the expected screen (null means nothing starts) and the
        // expected url path, if one is checked.
        String[][] cases = {{"2", AskQuestionDetailWeiguanActivity.class.getName(), null}, {"6", NearByHelpOrderListActivity.class.getName(), null},
                {"12", AskForJIebangListActivity.class.getName(), null}, {"15", MyJieBangActivity.class.getName(), null},
                {"13", PersonalHomepageActivity.class.getName(), "h5/#/strategy"}, {"19", PersonalHomepageActivity.class.getName(), "h5/#/balance"},
                {"23", PersonalHomepageActivity.class.getName(), "h5/#/saltinfo"}, {"24", null, null}};
        for (String[] c : cases) {
            Advertisements ad = new Advertisements();
            ad.setAdvertisementType(c[0]);
            // Every ad carries order 2006 in param4, so a type that opens an order has one to
            // open.
            ad.setParam4("2006");
            new AdsDealUtils(main).setAdData(ad);
            Intent i = shadowOf(main).getNextStartedActivity();
            if (c[1] == null) { assertNull(i); continue; }
            // The ad type is the message, so a failure names the type that went wrong.
            assertEquals(c[0], c[1], i.getComponent().getClassName());
            if (c[2] != null) assertEquals(server.baseUrl + c[2], i.getStringExtra("url"));
        }
    }

    @Test public void hotListShowsAdsAndOnlookableOrdersPagesAndOpensTheOnlookingDetail() {
        MainActivity main = home(server);
        main.findViewById(R.id.tv_hot_more).performClick();
        HotOrderListActivity hot = next(main);
        waitForText(hot, "冰箱有异味");
        assertTrue(text(hot).contains("甲乙不相邻"));
        PullToRefreshListView list = (PullToRefreshListView) hot.findViewById(R.id.listview);
        // This banner is looked up inside the list view, so it is the one in the list header and
        // not one on the home screen.
        Banner ads = (Banner) list.getRefreshableView().findViewById(R.id.banner); // the list header's
        // The pager gets its adapter only after the ads load, so the count is read after that.
        waitFor(() -> ((ViewPager) ads.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) ads.getChildAt(0)).getAdapter().getCount());
        tapAd(ads, 1); // 12: orders to take
        assertEquals(AskForJIebangListActivity.class.getName(), screenOf(hot));
        pull(list, false);
        // One load-more pull leaves nothing to add, and the list reports this with a toast.
        waitForToast("没有更多数据");
        tapRow(list, "冰箱有异味");
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(AskQuestionDetailWeiguanActivity.class.getName(), detail.getComponent().getClassName());
        // The row for 冰箱有异味 opens the onlooker detail for order 2007.
        assertEquals("2007", detail.getStringExtra("orderId"));
    }

    @Test public void aFailedLoadMoreEndsTheLoadingSoTheListCanBePulledAgain() {
        MainActivity main = home(server);
        main.findViewById(R.id.tv_hot_more).performClick();
        HotOrderListActivity hot = next(main);
        waitForText(hot, "冰箱有异味");
        PullToRefreshListView list = (PullToRefreshListView) hot.findViewById(R.id.listview);
        // With the server stopped, the next load-more request fails.
        server.stop();
        pull(list, false);
        waitForToast("Failed to connect");
        // The toast count is noted so the second pull can be proven to have made a request of its
        // own.
        int shown = ShadowToast.shownToastCount();
        pull(list, false); // a list still loading would ignore this pull
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    /** Picks an entry of the type or sort menu that the bar's view opens. */
    static void choose(Activity a, int bar, String entry) {
        choose(a.getWindow().getDecorView(), bar, entry);
    }

    static void choose(View a, int bar, String entry) {
        // The bar click must open a popup. Otherwise getLatestPopupWindow returns an older window
        // or none, and the lookup fails.
        a.findViewById(bar).performClick();
        ListView menu = (ListView) shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        waitFor(() -> true);
        tap(menu, entry);
    }

    @Test public void ordersToTakeFilterByTypeAndSortAndOpenTheDetailForTheViewersAngle() {
        MainActivity main = home(server);
        main.findViewById(R.id.liner_jiebang).performClick();
        AskForJIebangListActivity list = next(main);
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.listview);
        waitForText(list, "房东要涨租");
        // Five orders are open to take before any filter is set.
        assertEquals(5, rows(rows).split("\\|").length);
        choose(list, R.id.liner_type, "八卦榜");
        // Choosing 八卦榜 removes the 难题榜 order and keeps the coffee-shop one.
        waitFor(() -> !rows(rows).contains("房东要涨租"));
        assertTrue(rows(rows).contains("咖啡馆"));
        assertEquals("八卦榜", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        choose(list, R.id.liner_type, "全部");
        waitFor(() -> rows(rows).contains("房东要涨租"));
        assertEquals("全部", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        choose(list, R.id.liner_sort, "金额最高");
        // Sorting by the highest amount puts the rent-contract order first.
        waitFor(() -> rows(rows).startsWith("租房合同没到期"));
        // Each order word maps to the detail screen it must open for 张三: one he posted, one he
        // answered, and one by someone else.
        String[][] angles = {{"咖啡馆", AskQuestionDetialForZhangBangActivity.class.getName()}, {"取个快递", AskQuestionDetiaJieBanglActtivity.class.getName()},
                {"房东要涨租", AskQuestionDetiaOtherlActtivity.class.getName()}};
        for (String[] a : angles) {
            tapRow(rows, a[0]);
            assertEquals(a[0], a[1], screenOf(list));
        }
    }

    /** The orders each tab page of the category screen holds, by page. */
    static String[] pages(HomeClassifyDetailListActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // Fragment 0 is the 围观 tab and fragment 1 is the 揭榜 tab, as the assertions below show.
        return new String[]{rows((PullToRefreshListView) f.get(0).getView().findViewById(R.id.listview)),
                rows((PullToRefreshListView) f.get(1).getView().findViewById(R.id.listview))};
    }

    @Test public void aCategoryShowsItsOnlookableAndTakeableOrdersOnTwoTabs() {
        MainActivity main = home(server);
        tap(main.findViewById(R.id.liner_labels), "难题榜");
        HomeClassifyDetailListActivity category = next(main);
        assertTrue(text(category).contains("难题榜"));
        // Both tabs load on their own, so the wait ends only when each holds at least one order.
        waitFor(() -> pages(category)[0].length() > 0 && pages(category)[1].length() > 0);
        assertEquals("一道排列组合题：5 个人排成一排，甲乙不相邻有多少种排法？|", pages(category)[0]); // 围观: solved, open to onlookers
        assertEquals("租房合同没到期，房东要涨租，我该怎么办？|", pages(category)[1]); // 揭榜: waiting to be taken
        tapRow((PullToRefreshListView) category.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview), "房东要涨租");
        assertEquals(AskQuestionDetiaOtherlActtivity.class.getName(), screenOf(category));
    }

    @Test public void bothCategoryTabsOpenedAsAllFilterByTypeAndAllClearsTheType() {
        MainActivity main = home(server); // caches the labels the type menu matches
        // The screen is opened with an empty labelId and the title 全部, so both tabs start
        // unfiltered.
        HomeClassifyDetailListActivity all = start(new Intent(main, HomeClassifyDetailListActivity.class).putExtra("title", "全部").putExtra("labelId", ""));
        waitFor(() -> pages(all)[1].contains("房东要涨租") && pages(all)[0].contains("甲乙不相邻"));
        for (int page = 0; page < 2; page++) {
            View tab = all.getSupportFragmentManager().getFragments().get(page).getView();
            // The unfiltered rows are kept so the reset to 全部 can be checked against them.
            String before = pages(all)[page];
            choose(tab, R.id.liner_type, "难题榜");
            // The loop variable changes, so the lambdas capture this copy instead.
            int p = page;
            waitFor(() -> !pages(all)[p].equals(before));
            // After the 难题榜 filter, orders from other categories, such as the fridge and
            // coffee-shop ones, must be gone.
            assertFalse(pages(all)[p].contains("冰箱有异味") || pages(all)[p].contains("咖啡馆"));
            choose(tab, R.id.liner_type, "全部");
            waitFor(() -> pages(all)[p].equals(before));
        }
    }

    @Test public void nearbyListShowsTheStoredCitysOrdersAndOpensThemForTheViewersAngle() {
        SPUtils.putString(app(), Constants.TASK_CITY_CODE, "110100"); // 北京市, as a chosen city is stored
        MainActivity main = home(server);
        main.findViewById(R.id.tv_nearby_more).performClick();
        NearByHelpOrderListActivity nearby = next(main);
        PullToRefreshListView list = (PullToRefreshListView) nearby.findViewById(R.id.listview);
        waitFor(() -> rows(list).length() > 0);
        // Four orders belong to the stored city code 110100.
        assertEquals(4, rows(list).split("\\|").length);
        assertFalse(rows(list).contains("房东要涨租")); // 广州市
        pull(list, false);
        // As in the hot list, one load-more pull finds nothing more.
        waitForToast("没有更多数据");
        tapRow(list, "咖啡馆");
        assertEquals(AskQuestionDetialForZhangBangActivity.class.getName(), screenOf(nearby));
    }

    /** The positions of the tags drawn as chosen (the theme's gold words). */
    static String chosen(GridView grid) {
        StringBuilder b = new StringBuilder();
        // Each tag is drawn fresh through the adapter and compared with the gold colour, and the
        // index digits are appended, so positions 0, 1 and 2 give "012". The adapter check runs on
        // every pass, so a grid with no adapter gives "".
        for (int i = 0; grid.getAdapter() != null && i < grid.getCount(); i++)
            if (((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_interest)).getCurrentTextColor() == 0xffcb9555) b.append(i);
        return b.toString();
    }

    @Test public void guessTagsStartFromTheUsersInterestsNeedThreeAreSavedAndPutTheirOrdersFirst() throws Exception {
        logIn(server, "13800000002"); // 李四 posts a film question, then a cooking one
        postPaid(server, "orderDesc", "哪部纪录片值得一看？", "orderChildrenLabelIds", "12");
        postPaid(server, "orderDesc", "红烧肉怎么做才不腻？", "orderChildrenLabelIds", "32");
        MainActivity main = home(server);
        PullToRefreshListView guess = (PullToRefreshListView) main.findViewById(R.id.listview);
        waitFor(() -> rows(guess).startsWith("红烧肉")); // 美食 covers 烹饪
        main.findViewById(R.id.tv_guess_tag).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        GuessTagActivity tags = start(ask);
        GridView grid = (GridView) tags.findViewById(R.id.gridview);
        waitFor(() -> chosen(grid).equals("012")); // 科技, 美食, 旅行: 1,2,3 stored for 张三
        // Tapping position 1 drops 美食 and leaves two tags chosen, so confirming is refused with a
        // toast.
        grid.performItemClick(null, 1, 1);
        tap(tags.getWindow().getDecorView(), "确定");
        assertEquals("请至少选择3项哦", ShadowToast.getTextOfLatestToast());
        // Adding position 5 leaves 0, 2 and 5 chosen. These are stored as ids one above each
        // position: 1, 3 and 6.
        grid.performItemClick(null, 5, 5);
        tap(tags.getWindow().getDecorView(), "确定");
        waitFor(tags::isFinishing);
        // The result of the tag screen goes back to main, which then reloads its guess list.
        shadowOf(main).receiveResult(ask, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        waitFor(() -> rows(guess).startsWith("哪部纪录片")); // 电影 covers 影视
        // signIn reads the stored user back from the server, and the ids are joined with commas.
        assertEquals("1,3,6", server.signIn("13800000001").getString("interestConfIds"));
    }

    @Test public void aChosenCityIsShownStoredAndNarrowsTheNearbyOrders() {
        MainActivity main = home(server);
        // The nearby section shows the parcel order before any city is chosen.
        assertTrue(text(main).contains("取个快递"));
        main.findViewById(R.id.tv_city).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        LocationActivity cities = start(ask);
        waitForText(cities, "广州市");
        tap(cities.findViewById(R.id.listview), "广州市");
        // Tapping a city finishes the list screen at once.
        assertTrue(cities.isFinishing());
        shadowOf(main).receiveResult(ask, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广州市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("广州市", SPUtils.getString(app(), Constants.LOCATION_CITY, ""));
        // The city name and its code 440100 are both stored.
        assertEquals("440100", SPUtils.getString(app(), Constants.TASK_CITY_CODE, ""));
        // With the new city, the nearby section drops the parcel order and shows the rent-contract
        // order in 广州市.
        waitFor(() -> !text(main).contains("取个快递"));
        assertTrue(text(main).contains("房东要涨租"));
    }
}
