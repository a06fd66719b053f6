/*
 * Robolectric tests of the account flows, each run against a fresh BackendServer and, in most
 * tests, starting from the launcher with the splash already marked as seen. Phone login types a
 * number, waits for the code cells, reads the code the server issued through lastCode, and types
 * it in; the test then waits for the app's next own screen. Sign-up goes on through
 * SetDataActivity (avatar through the picture selector, name, gender, birthday and city pickers)
 * and the interest grid, and the result is checked on the server with signIn. WeChat sign-in is
 * driven by handing a SendAuth response straight to WXEntryActivity. Logout and the
 * logged-in-elsewhere notice are checked through stored flags, finishing activities and the next
 * started screen.
 */
package com.evsaro.ctb.login;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.wxapi.WXEntryActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.qq.weixin.api.sns.SnsApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone login, sign-up, WeChat sign-in and logout, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    BackendServer server;

    @Before public void startServer() { server = BackendServer.start(); }

    @After public void stopServer() { server.stop(); }

    /** A later run, logged out: the launcher goes straight to the login screen. */
    Activity loginScreen() {
        // No login happens before this launch, so the screen after the splash must be
        // LoginActivity.
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        Activity splash = launch();
        Activity login = next(splash);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Types the number, asks for a code and waits for the code cells. */
    void askCode(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_number)).setText(mobile);
        // The code row becomes visible some time after the click, so the test polls for it instead
        // of checking at once.
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> a.findViewById(R.id.liner_code).getVisibility() == View.VISIBLE);
    }

    /**
     * The whole code is set as the text of the verification view's first child in one step. No
     * test clicks anything after this, so the typed text alone has to submit the code.
     */
    void enterCode(Activity a, String code) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.verificationcodeview)).getChildAt(0)).setText(code);
    }

    /** Waits until the app starts one of its screens (above the permission and picker requests left behind) and shows it. */
    <T extends Activity> T nextWhenStarted(Activity a) {
        // peek reads the most recent started intent without removing it. The wait holds while that
        // intent is a permission or picker request and ends once it names a class under
        // com.evsaro.ctb, after which next moves on to that screen.
        waitFor(() -> { Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().startsWith("com.evsaro.ctb"); });
        return next(a);
    }

    /**
     * Walks the view tree depth first and collects every NumberPicker in layout order, so index 0
     * is the first wheel drawn; all recursive calls add to the same list.
     */
    static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Chooses the values on the latest picker dialog's wheels and submits. */
    static void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        List<NumberPicker> w = wheels(root, new ArrayList<>());
        // values[i] sets the i-th wheel. Wheels beyond the values given keep their current
        // setting, and passing more values than there are wheels throws from w.get.
        for (int i = 0; i < values.length; i++) w.get(i).setValue(values[i]);
        // The dialog is submitted through its confirm button, which is found by its label anywhere
        // in the dialog's views.
        find(root, "确定").performClick();
    }

    @Test public void aKnownNumberLogsInWithTheSmsCodeAndReachesMain() {
        Activity login = loginScreen();
        askCode(login, "13800000001");
        // lastCode returns what the server issued for the number, so the test never has to guess a
        // code.
        enterCode(login, server.lastCode("13800000001"));
        Activity main = nextWhenStarted(login);
        assertTrue(main instanceof MainActivity);
        // A known number ends with the login flag, customer id 1001 and the nickname stored on the
        // device, and with the login screen finishing.
        assertEquals("1", SPUtils.getString(app(), Constants.IS_LOGIN, ""));
        assertEquals("1001", SPUtils.getString(app(), Constants.CUSTOMER_ID, ""));
        assertEquals("张三", SPUtils.getString(app(), Constants.NICK_NAME, ""));
        assertTrue(login.isFinishing());
    }

    @Test public void aNewNumberSignsUpThroughProfileAndInterestsAndStaysLoggedIn() throws Exception {
        Activity login = loginScreen();
        askCode(login, "13900000009");
        enterCode(login, server.lastCode("13900000009"));
        // 13900000009 has no account on this server, so after the code the app goes to
        // SetDataActivity to fill in a profile instead of to Main.
        Activity data = nextWhenStarted(login);
        assertTrue(data instanceof SetDataActivity);
        popupItem(data, R.id.tv_gallery);
        // A real 40x40 JPEG is written to the cache, so the URI handed back by the picker points
        // at an image that can be decoded and uploaded.
        File jpg = new File(app().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickPicture(data, new Intent().setData(Uri.fromFile(jpg)));
        EditText name = (EditText) data.findViewById(R.id.et_username);
        // A name containing a character other than Chinese characters, letters or digits is
        // rejected as it is typed: a toast appears and the field is emptied.
        name.setText("新人!");
        assertEquals("只能输入汉字、英文和数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("新人");
        data.findViewById(R.id.rb_boy).performClick();
        // Finishing birthday, city and interests completes registration, and both the data screen
        // and the login screen must be finishing afterwards.
        Activity main = birthdayCityInterests(data);
        assertTrue(data.isFinishing() && login.isFinishing());
        // The profile is read back from the server: gender is 1 after the boy button, the birthday
        // falls in 1990, there are exactly three interest ids, and a head URL is set.
        JSONObject me = server.signIn("13900000009");
        assertEquals("新人", me.getString("nickName"));
        assertEquals("1", me.getString("gender"));
        assertTrue(me.getString("birthDay").startsWith("1990-"));
        assertEquals(3, me.getString("interestConfIds").split(",").length);
        assertNotNull(me.getString("headUrl"));
        // the next start is logged in
        Activity splash = launch();
        // A fresh launch after registration must go from the splash straight to Main, which shows
        // the session was kept.
        assertTrue(next(splash) instanceof MainActivity);
    }

    /** Opens the avatar popup and taps one of its items. */
    static void popupItem(Activity data, int id) {
        data.findViewById(R.id.head_img).performClick();
        // The avatar tap opens a popup window rather than a dialog, so the item is looked up in
        // the latest popup's content view.
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Picks a 1990 birthday and the second province's first city, goes on, picks three interests, registers. */
    Activity birthdayCityInterests(Activity data) {
        data.findViewById(R.id.line_brithday).performClick();
        List<NumberPicker> w = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // Wheel 0 is set 42 steps above its minimum, and the wait for "1990-" below means that,
        // with wheel 0 as the year, the minimum is 1948.
        pick(w.get(0).getMinValue() + 42);
        waitForText(data, "1990-");
        // Next stays disabled until a city is chosen, so it is checked once before the city pick
        // and once after it.
        assertFalse("the city is still missing", data.findViewById(R.id.tv_next).isEnabled());
        int shown = ShadowDialog.getShownDialogs().size();
        // The city row is tapped again on every poll until more dialogs have been shown than
        // before, so a tap that opens nothing does not stall the test.
        waitFor(() -> { data.findViewById(R.id.liner_select_city).performClick(); return ShadowDialog.getShownDialogs().size() > shown; });
        // Wheel 0 is set to 1 and wheel 1 to 0, which picks the second province and its first
        // city.
        pick(1, 0);
        assertNotEquals("请选择所在城市", ((TextView) data.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(data.findViewById(R.id.tv_next).isEnabled());
        data.findViewById(R.id.tv_next).performClick();
        Activity interests = next(data);
        GridView grid = (GridView) interests.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null);
        View done = find(interests.getWindow().getDecorView(), "完成");
        // Two picks and Done must give the at-least-three toast; a third pick lets Done register.
        // performItemClick receives a null view, with position and id both equal to i.
        for (int i = 0; i < 2; i++) grid.performItemClick(null, i, i);
        done.performClick();
        assertEquals("请至少选择3项哦", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        done.performClick();
        Activity main = nextWhenStarted(interests);
        assertTrue(main instanceof MainActivity);
        assertEquals("1", SPUtils.getString(app(), Constants.IS_LOGIN, ""));
        return main;
    }

    /**
     * An empty number shows a toast when the button is clicked, while 12800000001 disables the
     * button as it is typed, with no click needed.
     */
    @Test public void anEmptyNumberToastsAMalformedOneDisablesTheButtonAndAWrongCodeShowsTheServersMessage() {
        Activity login = loginScreen();
        TextView button = (TextView) login.findViewById(R.id.tv_login);
        button.performClick();
        assertEquals("手机号码不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_number)).setText("12800000001");
        assertFalse(button.isEnabled());
        askCode(login, "13800000002");
        // The wrong code is chosen so it never equals the issued one: 111111 when the server sent
        // 000000, and 000000 otherwise.
        enterCode(login, server.lastCode("13800000002").equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误");
        // A rejected code starts no screen and leaves the stored token reading "0".
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("0", SPUtils.getString(app(), Constants.TOKEN, ""));
    }

    Activity mainLoggedIn(String mobile) {
        // This is the same start as MainScreenTest.launchMain: the splash is marked as seen and a
        // login is made before the launch, so the splash leads to Main.
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        logIn(server, mobile);
        Activity main = next(launch());
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test public void logoutFromSettingsEndsTheSessionOnTheServerClearsItClosesEveryScreenAndShowsLogin() throws Exception {
        Activity main = mainLoggedIn("13800000001");
        main.findViewById(R.id.tab5_layout).performClick();
        waitForText(main, "张三");
        main.findViewById(R.id.rel_setting).performClick();
        Activity settings = next(main);
        // The token is saved before logging out so it can be put back later and used to ask the
        // server whether the session still exists.
        String token = SPUtils.getString(app(), Constants.TOKEN, "");
        int shown = ShadowDialog.getShownDialogs().size();
        settings.findViewById(R.id.tv_logout).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        // Cancel has to keep the session: a call made with the same token must not be answered
        // with errCode 58.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertNotEquals(58, api().customerreadppush("p").execute().body().errCode);
        settings.findViewById(R.id.tv_logout).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        // Logout is finished once IS_LOGIN reads "2", which is polled because it changes some time
        // after the click.
        waitFor(() -> "2".equals(SPUtils.getString(app(), Constants.IS_LOGIN, "")));
        assertEquals("0", SPUtils.getString(app(), Constants.TOKEN, ""));
        // Every screen closes: Main and Settings are both finishing, and the screen started from
        // Settings is the login screen.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertTrue(next(settings) instanceof LoginActivity);
        // The old token is restored only on the device, so the 58 answer shows that the server
        // itself ended the session.
        SPUtils.putString(app(), Constants.TOKEN, token);
        assertEquals(58, api().customerreadppush("p").execute().body().errCode);
    }

    /** The "logged in on another phone" notices showing. */
    static List<AlertDialog> notices() {
        // Collects every AlertDialog that is still showing and whose message has the
        // logged-in-elsewhere text; String.valueOf turns a null message into "null" instead of
        // throwing.
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("已在另一台手机登录"))
                out.add((AlertDialog) d);
        return out;
    }

    @Test public void aCallAnsweredWith58Or305ShowsTheLoggedInElsewhereDialogWhoseOkLogsOut() {
        // The test runs twice. The first pass triggers 58 with a token the server does not know,
        // and the second triggers 305 by signing the same number in again on the server.
        for (String code : new String[]{"58", "305"}) {
            // Dialogs left showing from the previous pass are dismissed so that notices() only
            // waits for the new ones.
            for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
            Activity main = mainLoggedIn("13800000001");
            if (code.equals("58")) SPUtils.putString(app(), Constants.TOKEN, "unknown");
            else server.signIn("13800000001"); // logged in on another phone
            // Opening the Mine tab makes a server call, and its answer code is what brings up the
            // notice.
            main.findViewById(R.id.tab5_layout).performClick();
            waitFor(() -> !notices().isEmpty());
            // one notice per live MainActivity: those of earlier tests stay alive under Robolectric
            for (AlertDialog d : notices()) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Pressing OK on each notice must log out: IS_LOGIN becomes "2", Main finishes, and
            // the login screen comes next.
            waitFor(() -> "2".equals(SPUtils.getString(app(), Constants.IS_LOGIN, "")));
            assertTrue(main.isFinishing());
            assertTrue(next(main) instanceof LoginActivity);
        }
    }

    /** Answers PictureSelector's request with the picked or photographed image. */
    void pickPicture(Activity a, Intent picked) {
        // The app's own request is answered by building PictureSelectorActivity from that intent.
        // The selector's request to the gallery or camera gets picked with RESULT_OK, and the
        // selector's result code and intent are then passed back to the app. The app therefore
        // receives what the selector produced from picked, not picked itself.
        ShadowActivity.IntentForResult sel = shadowOf(a).getNextStartedActivityForResult();
        PictureSelectorActivity c = Robolectric.buildActivity(PictureSelectorActivity.class, sel.intent).setup().get();
        ShadowActivity.IntentForResult p = shadowOf(c).getNextStartedActivityForResult();
        shadowOf(c).receiveResult(p.intent, Activity.RESULT_OK, picked);
        shadowOf(a).receiveResult(sel.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** Delivers WeChat's sign-in answer for the code to WXEntryActivity, as WeChat would. */
    Activity weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        return fromWeChat(resp, WXEntryActivity.class);
    }

    /** Answers the latest permission request as a device does when the user allows: WRITE_SETTINGS is never granted to an app. */
    static void allowPermissions(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Reads the permission names from the request intent and answers 0 (granted) for each one,
        // except WRITE_SETTINGS, which gets -1. The answer goes straight to the RxPermissions
        // fragment's callback together with the request's own code.
        String[] names = r.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) results[i] = Manifest.permission.WRITE_SETTINGS.equals(names[i]) ? -1 : 0;
        a.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(r.requestCode, names, results);
    }

    @Test public void weChatSignInBindsANewPhoneSignsUpWithTheCameraThenSignsInDirectly() {
        Activity login = loginScreen();
        login.findViewById(R.id.iv_weixin).performClick();
        // The WeChat button only shows the not-detected toast here, so the sign-in answer is
        // delivered by hand on the next line.
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        // This WeChat user has no account yet, so the sign-in leads to BangPhoneActivity to bind a
        // phone number.
        Activity bind = nextWhenStarted(weChatAnswers("code-a"));
        assertTrue(bind instanceof BangPhoneActivity);
        askCode(bind, "13900000008");
        enterCode(bind, server.lastCode("13900000008"));
        Activity data = nextWhenStarted(bind);
        assertTrue(data instanceof SetDataActivity);
        // The profile screen starts with a WeChat-style nickname already filled in.
        assertTrue(((TextView) data.findViewById(R.id.et_username)).getText().toString().startsWith("微信用户"));
        popupItem(data, R.id.tv_camera);
        // The camera item first asks for permissions, which are answered before the photo result
        // is delivered.
        allowPermissions(data);
        // A camera result carries the bitmap in the data extra rather than as a URI.
        pickPicture(data, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        birthdayCityInterests(data);
        // The new account must be bound to the unionid that SnsApi returns for the same code-a.
        String union = JSON.parseObject(SnsApi.userInfo("code-a")).getString("unionid");
        assertEquals(union, server.signIn("13900000008").getString("weixinUnionid"));
        // signed out, the same WeChat user signs in straight to Main
        SPUtils.putString(app(), Constants.IS_LOGIN, "2");
        loginScreen();
        Activity main = nextWhenStarted(weChatAnswers("code-a"));
        assertTrue(main instanceof MainActivity);
        assertEquals(server.signIn("13900000008").getString("customerId"), SPUtils.getString(app(), Constants.CUSTOMER_ID, ""));
    }

    @Test public void aNumberBoundToAnotherWeChatIsRebound() {
        loginScreen();
        Activity bind = nextWhenStarted(weChatAnswers("code-b"));
        askCode(bind, "13800000004");
        enterCode(bind, server.lastCode("13800000004"));
        // 13800000004 is already bound to another WeChat user on the server, so a dialog asks
        // whether to continue instead of a screen starting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).toString().contains("该手机号已经绑定其他微信"));
        find(dialog, "继续").performClick();
        // Continuing rebinds the number to code-b's unionid and logs in as customer 1004.
        assertTrue(nextWhenStarted(bind) instanceof MainActivity);
        assertEquals("1004", SPUtils.getString(app(), Constants.CUSTOMER_ID, ""));
        assertEquals(JSON.parseObject(SnsApi.userInfo("code-b")).getString("unionid"), server.signIn("13800000004").getString("weixinUnionid"));
    }
}
