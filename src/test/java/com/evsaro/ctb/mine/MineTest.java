/*
 * Robolectric tests of the Mine tab, the H5 pages shown in PersonalHomepageActivity, and Settings,
 * each run against a fresh BackendServer. An H5 page is driven from the Java side: the test reads
 * the MethodAndroid object registered on the WebView and calls its methods the way page script
 * would, calls onPageFinished by hand, and reads the javascript: URLs and evaluated scripts the
 * activity sends back. Started screens are checked through opened, and those whose content matters
 * are started and waited on. Results from the interest and picture screens are passed back by hand
 * with receiveResult.
 */
package com.evsaro.ctb.mine;

import static com.evsaro.ctb.TestSupport.*;
import static com.evsaro.ctb.mine.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.login.InterestFiledActivity;
import com.evsaro.ctb.mine.activity.PostNoticeWaitAcceptActivity;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.luck.picture.lib.PictureSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The Mine tab, the H5 pages with their JavaScript bridge, and Settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    BackendServer server;

    @Before public void startServer() { server = BackendServer.start(); }

    @After public void stopServer() { server.stop(); }

    /**
     * For 13800000001 the Mine tab shows the server's profile and counts, with 1 onlooking order
     * waiting.
     */
    @Test public void theMineTabShowsTheProfileAndTheCountsAndReloadsThemWhenShownAgain() throws Exception {
        Activity main = mainAs(server, "13800000001", R.id.tab5_layout);
        waitForText(main, "盐值 88");
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("诚信 90", text(main, R.id.tv_honest));
        waitFor(() -> "3".equals(text(main, R.id.tv_wait_accept)));
        assertEquals("1", text(main, R.id.tv_wait_weiguan));
        assertEquals("2", text(main, R.id.tv_jiebang_wait_accept));
        assertEquals("0", text(main, R.id.tv_wait_evaluate));

        // The onlook on order 2005 is settled on the server without the app taking part, so only a
        // reload when the tab is shown again can turn the count to 0.
        api().consultorderwhethercircusee(1, "2005", "3.00", 2).execute();
        main.findViewById(R.id.tab1_layout).performClick();
        main.findViewById(R.id.tab5_layout).performClick();
        waitFor(() -> "0".equals(text(main, R.id.tv_wait_weiguan)));
    }

    /** The H5 page as PersonalHomepageActivity shows it, with the bridge a page calls. */
    static PersonalHomepageActivity.MethodAndroid bridge(Activity page) {
        // The object the activity registered under the name MethodAndroid, read from the shadow
        // WebView; tests call it directly instead of running page script.
        return (PersonalHomepageActivity.MethodAndroid) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("MethodAndroid");
    }

    static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    /** Tells the page's client that the page finished loading, as the WebView would. */
    static void finished(Activity page) {
        WebView w = (WebView) page.findViewById(R.id.webview);
        // Calls the client's onPageFinished with the last loaded URL, in place of the page's own
        // finish event.
        web(page).getWebViewClient().onPageFinished(w, web(page).getLastLoadedUrl());
    }

    @Test public void theProfilePageGetsTheUserAndItsBridgeWorksAsThePageCallsIt() throws Exception {
        Activity main = mainAs(server, "13800000001", R.id.tab5_layout);
        waitForText(main, "张三");
        click(main, "张三");
        Intent i = opened(main, PersonalHomepageActivity.class, null);
        assertEquals(AppConfig.BASE_H5_URL + "/#/customerinfo", i.getStringExtra("url"));
        Activity page = start(i);
        assertEquals(i.getStringExtra("url"), web(page).getLastLoadedUrl());
        finished(page);
        // After the finish, the activity loads javascript:SetUserInfo(...). The JSON argument is
        // cut out between the opening parenthesis and the last character, and it must carry
        // customer 1001 and the stored token.
        String js = web(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:SetUserInfo("));
        JSONObject user = JSON.parseObject(js.substring("javascript:SetUserInfo(".length(), js.length() - 1));
        assertEquals("1001", user.getString("customerId"));
        assertEquals(SPUtils.getString(app(), Constants.TOKEN, ""), user.getString("token"));

        // OpenHobby starts the interest screen for a result; the test starts that screen itself
        // and later passes its result back to the page.
        bridge(page).OpenHobby();
        ShadowActivity.IntentForResult hobby = shadowOf(page).getNextStartedActivityForResult();
        Activity interests = start(hobby.intent);
        assertTrue(interests instanceof InterestFiledActivity);
        waitForText(interests, "科技");
        // Clicking starts only after the latest dialog has closed.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Deselecting one interest leaves fewer than three, so Done must not finish the screen.
        // Selecting it again restores the set, which the page then receives as SetHobby('1,2,3').
        click(interests, "科技");
        click(interests, "完成");
        assertTrue("at least three kept", interests.isFinishing() == false);
        click(interests, "科技");
        click(interests, "完成");
        shadowOf(page).receiveResult(hobby.intent, shadowOf(interests).getResultCode(), shadowOf(interests).getResultIntent());
        assertEquals("javascript:SetHobby('1,2,3')", web(page).getLastLoadedUrl());

        // uploadimg shows a dimmed background together with the avatar popup, and choosing the
        // gallery hides the background before the picker starts.
        bridge(page).uploadimg();
        assertEquals(View.VISIBLE, page.findViewById(R.id.frame_content_bg).getVisibility());
        popup().findViewById(R.id.tv_gallery).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.frame_content_bg).getVisibility());
        ShadowActivity.IntentForResult sel = shadowOf(page).getNextStartedActivityForResult();
        ActivityController<PictureSelectorActivity> c = Robolectric.buildActivity(PictureSelectorActivity.class, sel.intent).setup();
        File jpg = new File(app().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same handoff as AccountTest.pickPicture, done inline: the selector's request gets
        // the JPEG, and the selector's result goes back to the page.
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        shadowOf(page).receiveResult(sel.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        // The upload reaches the server, and the page is then sent a javascript:uploadimg call
        // holding a URL on this server.
        waitFor(() -> web(page).getLastLoadedUrl().startsWith("javascript:uploadimg('" + server.baseUrl));

        // opengather opens the waiting list showing only the onlook side: the order that answer
        // shows further down must be absent here.
        bridge(page).Publish("opengather");
        Activity waiting = start(opened(page, PostNoticeWaitAcceptActivity.class, null));
        waitForText(waiting, "折叠伞");
        assertFalse(shows(waiting.getWindow().getDecorView(), "衬衫"));
        // Color code "2" sets the status bar to the female color.
        bridge(page).setNavigationBarBackgroundColor("2");
        assertEquals(page.getResources().getColor(R.color.female), page.getWindow().getStatusBarColor());
        // Back does not close the page at once; it first evaluates GoBack() on the page. A reply
        // of "true" means the page handled it, so the screen stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web(page).getLastEvaluatedJavascript().contains("GoBack()"));
        web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(page.isFinishing());
        // Only finishCurrentActivity, called from the bridge, closes the screen in this case.
        bridge(page).finishCurrentActivity();
        assertTrue(page.isFinishing());
    }

    static View popup() {
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    @Test public void theBridgeOpensDetailsByAngleAndShortcutsTheirScreensAndOnlyTheAppsPagesGetTheUser() throws Exception {
        Activity main = mainAs(server, "13800000001", R.id.tab5_layout);
        // Opening another user's page, 1002, passes that id as otherId in SetUserInfo; the regex
        // strips the javascript: wrapper around the JSON.
        H5Utils.jumpToPersonPage(main, "1002");
        Activity page = start(shadowOf(main).getNextStartedActivity());
        finished(page);
        assertEquals("1002", JSON.parseObject(web(page).getLastLoadedUrl().replaceAll("^javascript:SetUserInfo\\((.*)\\)$", "$1")).getString("otherId"));
        // Going by these two finishes, it is the #/customerinfo route that decides whether the
        // user is sent: a foreign host with that route still gets SetUserInfo, and a page without
        // it gets nothing, so the last loaded URL remains the page itself.
        web(page).getWebViewClient().onPageFinished((WebView) page.findViewById(R.id.webview), "https://example.com/#/customerinfo");
        assertTrue(web(page).getLastLoadedUrl().startsWith("javascript:SetUserInfo"));
        ((WebView) page.findViewById(R.id.webview)).loadUrl("https://example.com/");
        finished(page);
        assertEquals("https://example.com/", web(page).getLastLoadedUrl());

        PersonalHomepageActivity.MethodAndroid b = bridge(page);
        drain(page);
        // Each row lists an order id, the three values passed to OpenDetails, and the screen
        // expected. For example, ("2001", "1", "1", "0") opens
        // AskQuestionDetialForZhangBangActivity and ("2006", "0", "1", "8") opens
        // AskQuestionDetailWeiguanActivity, each carrying its order id.
        Object[][] details = {{"2001", "1", "1", "0", AskQuestionDetialForZhangBangActivity.class}, {"2009", "2", "1", "0", AskQuestionDetiaJieBanglActtivity.class},
                {"2003", "0", "1", "0", AskQuestionDetiaOtherlActtivity.class}, {"2013", "0", "2", "0", NoticeDetiaOtherlActtivity.class},
                {"2006", "0", "1", "8", AskQuestionDetailWeiguanActivity.class}};
        for (Object[] d : details) {
            b.OpenDetails((String) d[0], (String) d[1], (String) d[2], (String) d[3]);
            opened(page, (Class<?>) d[4], (String) d[0]);
        }
        // ("2014", "2", "2", "0") is the one combination checked that starts no screen at all.
        b.OpenDetails("2014", "2", "2", "0");
        assertNull("the taker's own find order opens nothing", shadowOf(page).getNextStartedActivity());

        // Each Publish target opens its own screen: announce opens the take list, gather the hot
        // list, share returns to Main with fm1 set to "home", and customermodify opens the
        // matching H5 route.
        b.Publish("announce");
        opened(page, AskForJIebangListActivity.class, null);
        b.Publish("gather");
        opened(page, HotOrderListActivity.class, null);
        b.Publish("share");
        assertEquals("home", opened(page, MainActivity.class, null).getStringExtra("fm1"));
        b.Publish("customermodify");
        assertEquals(AppConfig.BASE_H5_URL + "/#/customermodify", opened(page, PersonalHomepageActivity.class, null).getStringExtra("url"));
        b.Publish("answer");
        // answer opens the same waiting screen as opengather, but with the other order shown and
        // the onlook one absent.
        Activity waiting = start(opened(page, PostNoticeWaitAcceptActivity.class, null));
        waitForText(waiting, "衬衫");
        assertFalse(shows(waiting.getWindow().getDecorView(), "咖啡馆"));

        b.uploadimg();
        // The camera item asks for permissions through RxPermissions before any picker starts.
        popup().findViewById(R.id.tv_camera).performClick();
        drain(page);
        // What a device can grant; WRITE_SETTINGS it never grants to an app.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The grant is sent to the RxPermissions fragment under request code 1, and the picture
        // selector must then be started for a result.
        page.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{0, 0});
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A page without GoBack lets back close the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A reply of "false" means the page did not handle the back press, so the activity
        // finishes.
        web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(page.isFinishing());
    }

    @Test public void settingsOpenTheAboutSecurityPrivacyAndTermsPages() {
        Activity main = mainAs(server, "13800000001", R.id.tab5_layout);
        click(main, "设置");
        Activity settings = start(opened(main, SettingActivity.class, null));
        // Each row pairs a Settings label with the H5 route that tapping it must open in
        // PersonalHomepageActivity.
        String[][] pages = {{"关于我们", "about"}, {"账号安全", "accountSecurity"}, {"隐私保护", "termsPrivacy"}, {"服务条款", "termsService"}};
        for (String[] p : pages) {
            click(settings, p[0]);
            assertEquals(AppConfig.BASE_H5_URL + "/#/" + p[1], opened(settings, PersonalHomepageActivity.class, null).getStringExtra("url"));
        }
        // The left button of the title bar closes Settings.
        settings.findViewById(R.id.line_left).performClick();
        assertTrue(settings.isFinishing());
    }
}
