/*
 * Robolectric tests that drive MainActivity from a logged-in start against a local BackendServer,
 * which is set up before and torn down after each test. Most tests reach Main the way the app
 * starts, through launchMain, and the server offers a newer version than the installed one, so an
 * update offer comes up first. The shared-link tests first call the server's share endpoint over
 * HTTP so the server records a pending link, then check which detail screen Main starts. The
 * update tests answer the offer and then check either the installer intent or the failure toast
 * and the deleted file.
 */
package com.evsaro.ctb.home;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.LawDialog;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's own jobs: tabs, guide, pledge, back twice, error toasts, a shared link's landing, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    BackendServer server;

    @Before public void startServer() { server = startUnderFinger(); }

    @After public void stopServer() { stopUnderFinger(server); }

    /** A logged-in later run: splash → Main, as the app starts. */
    MainActivity launchMain() {
        // Marking the splash as seen makes this a later run rather than a first one, and logging
        // in before the launch lets the splash hand over to Main; AccountTest.loginScreen skips
        // the login step and lands on LoginActivity instead.
        SPUtils.putString(app(), Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");
        logIn(server, "13800000001");
        return next(launch());
    }

    /** The update offer that Main's start brings up (the server has 1.1.0, the app 1.0.0). */
    AlertDialog updateOffer() {
        // The offer appears some time after Main starts, so the test polls until the latest dialog
        // is an AlertDialog instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the title text ensures that a different AlertDialog is never taken for the
        // offer and clicked by mistake.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("版本更新"));
        return offer;
    }

    /** Opens a shared link in a browser and enters the number there, as the share page asks. */
    void land(String cid, String type, String oid, String mobileNo) throws Exception {
        // The query is built by plain concatenation, so callers pass only digit ids, ASCII type
        // names and a phone number.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl + "share?cid=" + cid + "&type=" + type + "&oid=" + oid + "&mobileNo=" + mobileNo).openConnection();
        // Both the 200 status and the confirmation text are required, because Main can only find
        // the link if the server actually recorded it.
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("已记录"));
    }

    Intent waitForScreen(Activity a) {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable; polling stops at the first non-null result, which is then
        // returned.
        Intent[] i = {null};
        waitFor(() -> (i[0] = nextScreen(a)) != null);
        return i[0];
    }

    /** The next screen the activity started, past Main's location permission request. */
    Intent nextScreen(Activity a) {
        Intent i;
        // Started intents are taken one at a time. Any intent whose action ends in
        // REQUEST_PERMISSIONS is dropped, and the first other intent is returned; an intent with
        // no action, such as an explicit screen intent, is returned as is. The result is null once
        // the queue is empty.
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS"));
        return i;
    }

    @Test public void firstRunGuidePledgeFiveTabsBackTwiceAndErrorToasts() {
        MainActivity main = launchMain();
        // Declining with the negative button clears the offer, so the later getLatestDialog calls
        // return the pledge and publish dialogs rather than the offer.
        updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForText(main, "甲乙不相邻");
        // guide overlay: three taps, then never again
        ViewGroup root = (ViewGroup) main.findViewById(R.id.bottom_bar).getParent(); // order rows have image1-3 too
        // Guide layers are found by position rather than by id: they are the root's last three
        // children, so with 7 children the loop visits indexes 4, 5 and 6. Each layer must be
        // visible before its own tap and gone after it.
        for (int i = root.getChildCount() - 3; i < root.getChildCount(); i++) {
            View g = root.getChildAt(i);
            assertEquals(View.VISIBLE, g.getVisibility());
            g.performClick();
            assertEquals(View.GONE, g.getVisibility());
        }
        // The stored home flag, and only that flag, is what this test checks to show the guide is
        // finished.
        assertEquals("1", SPUtils.getString(app(), Constants.IS_FIRST_ENTER_FOR_HOME, ""));
        // pledge: confirm needs the tick
        main.onWindowFocusChanged(true);
        // The pledge is the dialog shown by the focus change above, and it is cast to LawDialog so
        // its own views can be clicked.
        LawDialog pledge = (LawDialog) ShadowDialog.getLatestDialog();
        pledge.findViewById(R.id.tv_confirm).performClick();
        // Confirming without the tick only shows a toast and leaves the dialog open; after the
        // checkbox is clicked, the same confirm closes the dialog and stores IS_OPEN_LAW as "1".
        assertEquals("请同意公约", ShadowToast.getTextOfLatestToast());
        assertTrue(pledge.isShowing());
        pledge.findViewById(R.id.checkbox).performClick();
        pledge.findViewById(R.id.tv_confirm).performClick();
        assertFalse(pledge.isShowing());
        assertEquals("1", SPUtils.getString(app(), Constants.IS_OPEN_LAW, ""));
        // tabs
        main.findViewById(R.id.tab2_layout).performClick();
        // Each tab is checked by a text that its page loads from the server, so waitForText polls
        // instead of asserting at once.
        waitForText(main, "收到新的揭榜");
        main.findViewById(R.id.tab4_layout).performClick();
        waitForText(main, "我的张榜");
        main.findViewById(R.id.tab5_layout).performClick();
        waitForText(main, "悬赏进展");
        main.findViewById(R.id.tab3_layout).performClick();
        // Tab 3 does not switch pages; it shows a publish dialog, which is checked by its text and
        // dismissed before tab 1 is clicked.
        Dialog publish = ShadowDialog.getLatestDialog();
        assertTrue(publish.isShowing() && texts(publish.getWindow().getDecorView()).contains("问事"));
        publish.dismiss();
        main.findViewById(R.id.tab1_layout).performClick();
        waitForText(main, "猜你喜欢");
        // a failed request shows its error
        server.stop();
        // With the server stopped, pulling the home list down sends a request that cannot connect,
        // and the connection error is expected to appear in a toast.
        HomeTest.pull((PullToRefreshListView) main.findViewById(R.id.listview), true);
        waitForToast("Failed to connect");
        // back twice exits
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a toast and leaves Main running; the second press
        // follows directly and finishes Main.
        assertEquals("再点击一下退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test public void aSharedLinkOpenedBeforeLoginLandsOnTheOrderAtMainsStart() throws Exception {
        // The link is recorded before any login and before Main exists, so it has to be picked up
        // when Main starts. Order 2003 is not the viewer's own, so the other-party detail screen
        // opens and receives the sharer 1002 as shareCustomerId.
        land("2003", "shareAnnounce", "1002", "13800000001");
        MainActivity main = launchMain();
        Intent i = waitForScreen(main);
        assertEquals(AskQuestionDetiaOtherlActtivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("shareCustomerId"));
        // Starting the intent and waiting for the order's title shows that the opened screen loads
        // the shared order.
        waitForText(start(i), "房东要涨租");
    }

    @Test public void landingScenesFollowTheViewersAngle() throws Exception {
        logIn(server, "13800000001");
        // The user is already logged in here, so each pass builds MainActivity directly with
        // setup() instead of going through the splash. Each case expects the given screen class
        // and the order id under orderId.
        String[][] cases = {{"2001", "shareAnnounce", AskQuestionDetialForZhangBangActivity.class.getName()}, // own order: scene 1
                {"2006", "shareGather", AskQuestionDetailWeiguanActivity.class.getName()}}; // onlooking share: scene 4
        for (String[] c : cases) {
            land(c[0], c[1], "1003", "13800000001");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent i = waitForScreen(main);
            assertEquals(c[2], i.getComponent().getClassName());
            assertEquals(c[0], i.getStringExtra("orderId"));
        }
    }

    /** Android reads the downloaded package's name and signer; the served file stands for a build signed as this app. */
    void signedLikeThisApp(File apk) {
        // The same Signature goes both to the archive info and to the installed package below, so
        // the two compare equal. The unsigned-package test skips this step and gets the failure
        // toast.
        Signature sig = new Signature(new byte[]{1, 2, 3});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{sig};
        // The archive info is registered for the file's absolute path, which is the same path the
        // test later checks for the downloaded package.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{sig};
    }

    @Test public void aNewerVersionOnTheServerIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        forgetFileProviderRoots();
        File apk = new File(Environment.getExternalStorageDirectory(), "ctb.apk");
        signedLikeThisApp(apk);
        MainActivity main = launchMain();
        AlertDialog offer = updateOffer();
        // The offer text has to show the server's release notes, with each note on its own line.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("1. 新增附近求助\n2. 修复已知问题"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive click, so the progress
        // dialog is already shown when getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("软件更新"));
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.update_progress);
        // The download is treated as finished when the progress dialog closes; only then are the
        // bar, expected at 100, and the installer intent read.
        waitFor(() -> !progress.isShowing());
        assertEquals(100, bar.getProgress());
        Intent install = nextScreen(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI from the app's file provider, with read
        // permission granted, not as a bare file path.
        assertEquals("content://com.evsaro.ctb.fileProvider/external/ctb.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.length() > 0);
    }

    @Test public void anInstalledVersionWithATwoDigitPartIsOfferedTheNewerRelease() {
        // The installed version is compared against the server's 1.1.0: part by part this gives 1
        // = 1 and then 0 < 1, so the server's version is newer and the offer must still appear.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.10";
        launchMain();
        updateOffer();
    }

    @Test public void aPackageNotSignedLikeThisAppIsDeletedNotInstalled() {
        // Without signedLikeThisApp no archive info exists for the downloaded file. The expected
        // result is the failure toast, the file deleted, and no installer intent.
        MainActivity main = launchMain();
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForToast("安装包校验失败");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ctb.apk").exists());
        assertNull(nextScreen(main));
    }
}
