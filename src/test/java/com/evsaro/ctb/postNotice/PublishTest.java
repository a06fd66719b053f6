/*
 * Robolectric tests of the publish forms opened from Main's third tab (a notice, a question and a
 * find/help request), run against a local BackendServer. They cover picking a tag, a place and
 * images, the form checks, and the pay popup with both payment channels. main() logs in a seeded
 * user and waits for the home page's labels, and publish() opens a form through the chooser
 * dialog. forResult() plays a screen started for a result and hands its result back, which is how
 * the tag, place, city and image pickers are driven. ShadowPayTask answers unpaid until a test
 * sets paid, and the server's created order is read from the form's taskOrderVo field to check
 * what was sent.
 */
package com.evsaro.ctb.postNotice;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.server.Payments;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.wxapi.WXPayEntryActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Publishing from Main's publish tab: a notice, a question, a find/help request, a place, and paying. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishTest.ShadowPayTask.class)
public class PublishTest {
    BackendServer server;
    /**
     * Kept so a test can pause and resume Main and make it reload its list.
     */
    ActivityController<MainActivity> mainScreen;

    @Before public void startServer() { server = BackendServer.start(); }

    @After public void stopServer() {
        server.stop();
        // paid is static, so it is reset here to keep the next test's payments unpaid.
        ShadowPayTask.paid = false;
    }

    /** Alipay as the stand-in answers (unpaid), until a test sets it paid. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static and volatile because Robolectric makes a shadow for each PayTask, and payV2 may
         * run off the test thread.
         */
        static volatile boolean paid;
        @RealObject PayTask real;

        @Implementation public Map<String, String> payV2(String orderInfo, boolean loading) {
            // When paid, returns resultStatus 9000; otherwise the call goes through the reflector
            // to PayTask's own payV2.
            return paid ? Collections.singletonMap("resultStatus", "9000") : reflector(Real.class, real).payV2(orderInfo, loading);
        }

        @ForType(PayTask.class) interface Real {
            @Direct Map<String, String> payV2(String orderInfo, boolean loading);
        }
    }

    /** Main, logged in as 张三 (1001) who has allowed camera and storage, once the home page has brought the labels. */
    Activity main() {
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        logIn(server, "13800000001");
        // Granted up front so the image pickers do not stop on a permission request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = launch();
        // Main is built from the intent the splash screen started, through a controller, so its
        // lifecycle stays in the test's hands.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Activity main = mainScreen.get();
        waitFor(() -> ACache.get(main).getAsString("labelVos") != null);
        // Intents Main started while loading are cleared, so each later getNextStartedActivity
        // sees only what the test triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps the publish tab, then the chooser's entry with these words; the screen it opens. */
    static Activity publish(Activity main, String entry) {
        // The publish tab shows a chooser dialog; the tapped entry starts the form, which next
        // then brings up from main.
        main.findViewById(R.id.tab3_layout).performClick();
        tap(dialog(), entry);
        return next(main);
    }

    /** The dialog on top, laid out. */
    static ViewGroup dialog() {
        // Idling the main looper first lets the dialog show and lay out, so its views can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // Null until a popup has been shown.
        return shadowOf((Application) app()).getLatestPopupWindow();
    }

    /** Description, deadline tomorrow at 10:00 on the picker's wheels, and reward. */
    static void fill(Activity a, String desc, String reward) {
        ((EditText) a.findViewById(R.id.et_answer)).setText(desc);
        a.findViewById(R.id.rel_time).performClick();
        ViewGroup sheet = dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in tree order and taken as day, hour and minute, so the values 1,
        // 10 and 0 read as 明天10:00, as the assert below checks.
        collect(sheet, NumberPicker.class, wheels);
        wheels.get(0).setValue(1);
        wheels.get(1).setValue(10);
        wheels.get(2).setValue(0);
        tap(sheet, "确定");
        assertEquals("明天10:00", text(a, R.id.tv_time));
        ((EditText) a.findViewById(R.id.tv_money)).setText(reward);
    }

    /**
     * Tomorrow's date plus 10:00:00, the deadline the server should receive after fill; it is
     * computed once, when the class loads.
     */
    static final String DEADLINE = LocalDate.now().plusDays(1) + " 10:00:00";

    /**
     * Walks depth-first, visiting each parent before its children; unlike Steps.find, it does not
     * skip hidden views.
     */
    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /**
     * A lambda type that may throw checked exceptions, which the screens' helpers do.
     */
    interface Screen { void use(Activity screen) throws Exception; }

    /** Shows the screen the activity started for a result, lets the user act there, hands its result back. */
    static void forResult(Activity a, Screen user) throws Exception {
        // Takes the next intent the activity started, so that intent must be the one started for a
        // result.
        Intent i = shadowOf(a).getNextStartedActivity();
        Activity s = start(i);
        user.use(s);
        // The user's action must have finished the screen; otherwise there is no result to hand
        // back.
        assertTrue(s.isFinishing());
        // Passing the same intent lets the activity match the result to its request.
        shadowOf(a).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** The device's position, as its location service reports it (31.2401, 121.4902 is by the Bund). */
    static void locateAt(double lat, double lon) {
        // Coarse location is granted before the position is simulated, so the screen may read it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    static ListView places(Activity select) {
        ListView list = (ListView) select.findViewById(R.id.listview);
        // Places load after the screen starts, so this waits for the adapter and at least one
        // laid-out row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Only the rows currently laid out are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    static void tapRow(AdapterView<?> list, int position) {
        // Uses the child at that index, which matches the adapter position only while the list is
        // scrolled to its top; the id passed is 0.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** Opens the gallery from the add-picture popup and picks one JPEG, as PictureSelector's screen answers. */
    static void pickImage(Activity a) throws Exception {
        tap(popup().getContentView(), "从相册选择");
        // The selector screen starts its own picker. Answering that picker with a fresh 400×300
        // JPEG in the cache dir makes the selector finish with the image.
        forResult(a, selector -> {
            Intent pick = shadowOf(selector).getNextStartedActivity();
            File jpg = File.createTempFile("pick", ".jpg", app().getCacheDir());
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
            shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        });
    }

    /** The order the server created, as the screen holds it for paying. */
    static TaskOrderVo created(Activity a) {
        // Read from the form's private field, which holds the order once the server has created
        // it.
        return ReflectionHelpers.getField(a, "taskOrderVo");
    }

    /** Submits and waits for the pay popup; the pay button shows the amount. */
    static View submit(Activity a, String amount) {
        // The toast count is taken first so that a refusal toast also ends the wait; the assert
        // then fails with "refused" if a toast showed instead of the popup.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.liner_zhangbang).performClick();
        waitFor(() -> popup() != null && popup().isShowing() || ShadowToast.shownToastCount() > toasts);
        assertEquals("refused", toasts, ShadowToast.shownToastCount());
        View pay = popup().getContentView();
        // The timer must already be counting and read 14:5 at the start.
        assertTrue(((TextView) pay.findViewById(R.id.tv_timer)).getText().toString().startsWith("14:5"));
        assertEquals("确认支付 ¥ " + amount, ((TextView) pay.findViewById(R.id.tv_paymoney)).getText().toString());
        return pay;
    }

    /** Picks a tag on the tag screen. */
    static void pickTag(Activity post, String tag) throws Exception {
        post.findViewById(R.id.rel_add_tag).performClick();
        forResult(post, tags -> {
            // Cast to ListView even though the id is gridview; the tag groups must be laid out
            // before a tag can be tapped.
            ListView groups = (ListView) tags.findViewById(R.id.gridview);
            waitFor(() -> groups.getChildCount() > 0);
            tap(groups, tag);
            tap(tags.getWindow().getDecorView(), "确定");
        });
    }

    /** The add cell after the images opens the camera/gallery popup. */
    static void tapAddCell(Activity a) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
        // The last adapter item is the add cell, which comes after any picked images.
        tapRow(grid, grid.getAdapter().getCount() - 1);
    }

    /** WeChat's answer to a payment, delivered to the app as WeChat does. */
    static Activity weChatPayAnswer(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        // fromWeChat delivers the response to WXPayEntryActivity and returns that screen.
        return fromWeChat(resp, WXPayEntryActivity.class);
    }

    /** Answers the screen's latest permission request as a device does: runtime permissions granted, WRITE_SETTINGS refused. */
    static void answerPermissions(Activity a) {
        // Drains all started intents and keeps the last permission request; the form must have
        // made one, or request stays null.
        Intent request = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) request = i;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every name is granted except WRITE_SETTINGS, which is refused.
        for (int k = 0; k < names.length; k++)
            results[k] = Manifest.permission.WRITE_SETTINGS.equals(names[k]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        // The result carries the same names and results extras that the platform's permission flow
        // returns.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    public static class Events {
        /**
         * The what of each posted MessageEvent, in order of arrival.
         */
        final List<Integer> seen = new ArrayList<>();

        @Subscribe public void on(MessageEvent e) { seen.add(e.getWhat()); }
    }

    /**
     * The full notice flow: fill, tag, place, two images with one deleted, the service terms, a
     * refused then an accepted payment, and finally the order showing in its detail and in Main's
     * list once the server marks it paid.
     */
    @Test public void aNoticeIsPostedWithTagPlaceAndImageEndsUnpaidAndOncePaidLandsOnItsDetailAndInTheList() throws Exception {
        Activity main = main();
        Activity post = publish(main, "八卦榜");
        assertEquals("八卦榜", text(post, R.id.tv_title));
        fill(post, "楼下新开的书店是谁开的？", "20");
        // The counter reads characters typed over the limit: 12 for 楼下新开的书店是谁开的？ against 700.
        assertEquals("12/700", text(post, R.id.tv_count));

        pickTag(post, "影视");
        assertEquals("影视", text(post, R.id.tv_select_tag));

        locateAt(31.2401, 121.4902);
        post.findViewById(R.id.liner_select_location).performClick();
        forResult(post, select -> tapRow(places(select), 0));
        // The first nearby place is shown as city·place.
        assertEquals("上海·外滩", text(post, R.id.tv_select_location));

        post.findViewById(R.id.liner_add_pic).performClick();
        pickImage(post);
        post.findViewById(R.id.liner_add_pic).performClick();
        pickImage(post);
        AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.gridview);
        // Two picked images plus the add cell make 3 items.
        assertEquals(3, grid.getAdapter().getCount());
        tapRow(grid, 1);
        ActivityController<ImagePreViewActivity> preview = Robolectric.buildActivity(ImagePreViewActivity.class,
                shadowOf(post).getNextStartedActivity()).setup();
        // Row 1 is the second image, so the preview reads 2/2.
        assertEquals("2/2", text(preview.get(), R.id.tv_index));
        preview.pause().stop().destroy();
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting the first image leaves one image and the add cell, which matches the 1
        // attachment on the created order below.
        assertEquals(2, grid.getAdapter().getCount());

        post.findViewById(R.id.liner_service_declare).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.liner_service_clause).getVisibility());

        View pay = submit(post, "20");
        TaskOrderVo order = created(post);
        assertEquals("楼下新开的书店是谁开的？", order.getOrderDesc());
        assertEquals(DEADLINE, order.getTaskEndTime());
        assertEquals("上海·外滩", order.getTaskPosition());
        assertEquals("八卦榜", order.getOrderTitle());
        assertEquals(1, order.getTaskOrderAttachVos().size());

        // On the first attempt, with the pay shadow unpaid, a failure toast shows, the popup stays
        // up and nothing is opened.
        tap(pay, "确认支付 ¥ 20");
        waitForToast("付款失败");
        assertTrue(popup().isShowing());
        assertNull(shadowOf(post).getNextStartedActivity());

        ShadowPayTask.paid = true;
        tap(pay, "确认支付 ¥ 20");
        waitForToast("付款成功");
        Intent detail = shadowOf(post).getNextStartedActivity();
        assertEquals(AskQuestionDetialForZhangBangActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getTaskOrderId(), detail.getStringExtra("orderId"));
        assertTrue(post.isFinishing());

        // Before the server marks the order paid, the list shows the seeded orders but not the new
        // one. After markPaid the detail shows the order, and pausing and resuming Main reloads
        // the list with it.
        main.findViewById(R.id.tab4_layout).performClick();
        waitForText(main, "听说楼下新开的咖啡馆");
        assertFalse(texts(main.getWindow().getDecorView()).contains("楼下新开的书店是谁开的？"));
        Payments.markPaid(server, order.getTaskOrderId());
        waitForText(start(detail), "楼下新开的书店是谁开的？");
        mainScreen.pause().resume();
        waitForText(main, "楼下新开的书店是谁开的？");
    }

    @Test public void aQuestionTakesACategoryAndAnonymityAndEndsUnpaid() throws Exception {
        Activity ask = publish(main(), "问事");
        View categories = ask.findViewById(R.id.horizontalListview);
        waitFor(() -> find(categories, "妙招榜") != null);
        tap(categories, "妙招榜");
        int toasts = ShadowToast.shownToastCount();
        // Three taps turn anonymity on, off and on again; only the first tap shows the toast.
        ask.findViewById(R.id.check).performClick();
        assertEquals("已隐藏您的头像、昵称等信息", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.check).performClick();
        ask.findViewById(R.id.check).performClick();
        assertEquals("only the first time", toasts + 1, ShadowToast.shownToastCount());
        fill(ask, "衬衫上的油渍怎么洗掉？", "10");
        // 11 characters in 衬衫上的油渍怎么洗掉？ against a limit of 300.
        assertEquals("11/300", text(ask, R.id.tv_count));
        tapAddCell(ask);
        pickImage(ask);

        View pay = submit(ask, "10");
        TaskOrderVo order = created(ask);
        assertEquals("妙招榜", order.getOrderTitle());
        // The flags the server received for the chosen category and for anonymity checked.
        assertEquals("3", order.getOrderFlag());
        assertEquals("2", order.getCryptonymFlag());
        assertEquals(DEADLINE, order.getTaskEndTime());
        assertEquals(1, order.getTaskOrderAttachVos().size());
        tap(pay, "确认支付 ¥ 10");
        waitForToast("付款失败");
        // After a failed payment the form stays open.
        assertFalse(ask.isFinishing());
    }

    @Test public void aFindRequestTakesATypeAChildTypeAndAPlaceAndEndsUnpaid() throws Exception {
        Activity find = publish(main(), "找找");
        View types = find.findViewById(R.id.horizontalListview);
        waitFor(() -> find(types, "协助") != null);
        tap(types, "协助");
        // Tapping a type opens a sheet of child types, and the chosen child replaces the type's
        // label in the strip.
        View sheet = dialog();
        assertNotNull(find(sheet, "跑腿"));
        tap(sheet, "代购");
        assertNotNull(find(types, "代购"));
        fill(find, "帮忙排队买两杯奶茶", "15");
        find.findViewById(R.id.check).performClick();
        assertEquals("已隐藏您的头像、昵称等信息", ShadowToast.getTextOfLatestToast());
        locateAt(31.2401, 121.4902);
        find.findViewById(R.id.rel_place).performClick();
        forResult(find, select -> tapRow(places(select), 0));
        // This form joins city and place with a dot, not with the notice form's ·.
        assertEquals("上海.外滩", text(find, R.id.tv_replace_time));
        ((EditText) find.findViewById(R.id.tv_money)).setText(".");
        // A reward of "." counts as filled in, but fails this form's minimum.
        find.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("答谢赏金最低10元", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.tv_money)).setText("15");

        View pay = submit(find, "15");
        TaskOrderVo order = created(find);
        assertEquals("2", order.getOrderType());
        assertEquals("代购", order.getOrderTitle());
        assertEquals("72", order.getOrderFlag());
        assertEquals("上海.外滩", order.getTaskPosition());
        assertEquals("2", order.getCryptonymFlag());
        assertEquals(DEADLINE, order.getTaskEndTime());
        tap(pay, "确认支付 ¥ 15");
        waitForToast("付款失败");
    }

    @Test public void aPlaceComesFromTheDevicePositionAKeywordSearchInTheShownCityOrAnotherCity() throws Exception {
        Activity post = publish(main(), "线索榜");
        locateAt(31.2401, 121.4902);
        post.findViewById(R.id.liner_select_location).performClick();
        forResult(post, select -> {
            ListView list = places(select);
            // The city shown and stored in LOCATION_CITY comes from the simulated position.
            assertEquals("上海", text(select, R.id.tv_city));
            assertEquals("上海", SPUtils.getString(app(), Constants.LOCATION_CITY, ""));
            assertEquals(List.of("外滩", "东方明珠", "人民广场"), rows(list));
            select.findViewById(R.id.tv_search).performClick();
            // An empty search is refused with a toast before any request is made.
            assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) select.findViewById(R.id.et_search)).setText("广场");
            select.findViewById(R.id.tv_search).performClick();
            waitFor(() -> rows(list).equals(List.of("人民广场")));
            // The nearby label is hidden while search results are shown.
            assertEquals(View.GONE, select.findViewById(R.id.tv_nearby).getVisibility());
            select.findViewById(R.id.liner_select_city).performClick();
            forResult(select, cities -> {
                ListView names = (ListView) cities.findViewById(R.id.listview);
                waitFor(() -> find(names, "北京市") != null);
                tap(names, "北京市");
            });
            assertEquals("北京市", text(select, R.id.tv_city));
            // Searching again after switching city runs the same keyword in 北京市, and the place
            // picked there carries that city's code.
            select.findViewById(R.id.tv_search).performClick();
            waitFor(() -> rows(list).equals(List.of("天安门广场")));
            tapRow(list, 0);
            assertEquals("110100", shadowOf(select).getResultIntent().getStringExtra("cityCode"));
        });
        assertEquals("北京市·天安门广场", text(post, R.id.tv_select_location));
    }

    @Test public void weChatPayAnswerLeavesAnOrderUnpaidOrPostsEvent2AndOpensTheNotice() throws Exception {
        Activity post = publish(main(), "线索榜");
        fill(post, "谁见过一只橘猫？", "30");
        pickTag(post, "寻物");
        View pay = submit(post, "30");
        tap(pay, "微信支付");
        tap(pay, "确认支付 ¥ 30");
        // Choosing the WeChat channel and confirming makes the form set mWxapi; the test waits for
        // that before delivering any answer.
        waitFor(() -> ReflectionHelpers.getField(post, "mWxapi") != null);
        String id = created(post).getTaskOrderId();
        // Carries the form class and the order id; the success answer below opens that order's
        // detail.
        String extData = "{\"className\":\"" + PostNoticeActivity.class.getCanonicalName() + "\",\"taskorderId\":\"" + id + "\"}";
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // errCode -2 ends unpaid: a failure toast shows, the answer screen finishes, nothing
            // is started and no event is posted.
            Activity answer = weChatPayAnswer(-2, extData);
            assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
            assertTrue(answer.isFinishing());
            assertNull(shadowOf(answer).getNextStartedActivity());
            assertTrue(events.seen.isEmpty());

            // errCode 0 gives a success toast, one event with what 2, and the order's detail.
            answer = weChatPayAnswer(0, extData);
            assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(2), events.seen);
            Intent detail = shadowOf(answer).getNextStartedActivity();
            assertEquals(AskQuestionDetialForZhangBangActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(id, detail.getStringExtra("orderId"));
        } finally {
            // Unregistered in finally, so a failed assert does not leave the subscriber on the
            // shared bus.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test public void theFormsToastWhatIsMissingOrOutOfRangeAndTheServersRefusal() throws Exception {
        Activity main = main();
        Activity post = publish(main, "八卦榜");
        // Each row holds a description, a reward (or "time", which sets the deadline through fill
        // with no reward) and the expected toast. The checks run in the order description,
        // deadline, reward, maximum 9999, then tag, and the deadline set by the "time" row stays
        // in place for the rows after it.
        String[][] notice = {{"", "", "请描述您的问题"}, {"一个问题", "", "请填写揭榜截止时间"}, {"一个问题", "time", "请填写答谢赏金"},
                {"一个问题", ".", "请填写答谢赏金"}, {"一个问题", "10000", "答谢赏金最高9999"}, {"一个问题", "20", "请选择标签"}};
        for (String[] c : notice) {
            ((EditText) post.findViewById(R.id.et_answer)).setText(c[0]);
            if ("time".equals(c[1])) fill(post, c[0], "");
            else ((EditText) post.findViewById(R.id.tv_money)).setText(c[1]);
            post.findViewById(R.id.liner_zhangbang).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        pickTag(post, "明星");
        ((EditText) post.findViewById(R.id.tv_money)).setText("0");
        // Once a tag is set, 0 passes the form's own checks; the server refuses it, the toast
        // shows, and the submit button is clickable again.
        post.findViewById(R.id.liner_zhangbang).performClick();
        waitForToast("请填写赏金");
        assertTrue(post.findViewById(R.id.liner_zhangbang).isClickable());

        // The question form checks type, description and deadline, then a minimum of 10; both 9.99
        // and "." hit the minimum.
        Activity ask = publish(main, "问事");
        ask.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("请选择问事类型", ShadowToast.getTextOfLatestToast());
        waitFor(() -> find(ask.findViewById(R.id.horizontalListview), "难题榜") != null);
        tap(ask.findViewById(R.id.horizontalListview), "难题榜");
        ask.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("请填写问事描述", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_answer)).setText("一道题");
        ask.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("请填写揭榜截止时间", ShadowToast.getTextOfLatestToast());
        fill(ask, "一道题", "9.99");
        ask.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("答谢赏金最低10元", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.tv_money)).setText(".");
        ask.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("答谢赏金最低10元", ShadowToast.getTextOfLatestToast());

        // The find form asks for a type first and, once everything else is filled in, for a place.
        Activity find = publish(main, "找找");
        find.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("请选择任务类型", ShadowToast.getTextOfLatestToast());
        View types = find.findViewById(R.id.horizontalListview);
        waitFor(() -> find(types, "找人") != null);
        tap(types, "找人");
        tap(dialog(), "寻物");
        fill(find, "丢了一把伞", "10");
        find.findViewById(R.id.liner_zhangbang).performClick();
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
    }

    @Test public void theCameraOpensOnceTheRuntimePermissionsAreGrantedOnAllThreeForms() throws Exception {
        logIn(server, "13800000001");
        // The notice form adds pictures from liner_add_pic and the other two forms from the grid's
        // add cell; each form then asks for runtime permissions before the camera opens.
        for (Class<?> form : List.of(PostNoticeActivity.class, AskAndAskActivity.class, FindAndFindActivity.class)) {
            Activity a = start(new Intent(app(), form));
            if (form == PostNoticeActivity.class) a.findViewById(R.id.liner_add_pic).performClick();
            else tapAddCell(a);
            tap(popup().getContentView(), "拍照");
            answerPermissions(a);
            Intent camera = shadowOf(a).getNextStartedActivity();
            assertNotNull(form.getSimpleName(), camera);
            assertEquals(PictureSelectorActivity.class.getName(), camera.getComponent().getClassName());
            // PictureSelectorActivity must be started in camera mode.
            assertTrue(camera.getBooleanExtra("camera", false));
        }
    }
}
