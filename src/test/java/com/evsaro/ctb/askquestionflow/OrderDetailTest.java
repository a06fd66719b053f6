/*
 * Robolectric tests that drive the order detail screens end to end against a BackendServer started
 * before each test and stopped after it. Each test logs in a seeded user by mobile number and
 * opens screens through go, nextOf or forResult, which record the controllers they build in
 * screens so stopServer can destroy them. Tests then tap visible words, wait for texts or toasts,
 * and hand activity results back between screens by hand. Payments, permission answers, picture
 * picking and downloads are driven directly through Robolectric shadows, Payments.markPaid and a
 * test content provider.
 */
package com.evsaro.ctb.askquestionflow;

import static com.evsaro.ctb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.*;
import com.evsaro.ctb.askquestionflow.bean.CircuseeOrderVo;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.server.Payments;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.PictureSelectorActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Order detail jobs: open, answer, read, accept, dispute, onlooking, rating, notice, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderDetailTest {
    /**
     * Mobile numbers of users the backend seeds, and two question texts that tests wait for and
     * tap.
     */
    static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", FRIDGE = "冰箱有异味，有什么便宜好用的除味办法？",
            RENT = "租房合同没到期，房东要涨租，我该怎么办？";
    BackendServer server;
    /**
     * Every controller built through go, in build order; tests also reach into it, as
     * theAnswererEditsTheAnswer resumes the screen built just before the last.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before public void startServer() { server = BackendServer.start(); }

    /** Destroys the screens, which would otherwise stay registered with EventBus and ActivityManager. */
    @After public void stopServer() {
        // Each screen is taken down on its own, and a RuntimeException from one is ignored so the
        // remaining screens and the server are still stopped.
        for (ActivityController<?> c : screens) try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        server.stop();
    }

    /** Builds the screen the intent names; what was started before it is passed over from now on. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T go(Intent i) {
        // Clears the started-activity queue so later nextOf calls see only what this new screen
        // starts, not intents left by earlier screens.
        shadowOf((android.app.Application) app()).clearNextStartedActivities();
        try {
            // setup() runs create, start, post-create, resume and visible, so the screen is fully
            // shown when returned.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    /** The next screen the app started; prompts (permission requests) are passed over. */
    <T extends Activity> T nextOf(Activity a) {
        // Intents with no component, such as permission requests, are dropped from the head of the
        // queue until one naming a screen arrives; waitFor runs the main looper meanwhile so it
        // can arrive.
        waitFor(() -> {
            while (shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() == null)
                shadowOf(a).getNextStartedActivity();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // The intent is taken off the queue and built through go, so it is recorded for teardown
        // as well.
        return go(shadowOf(a).getNextStartedActivity());
    }

    /** Opens the order through the app's router screen, as the user; waits for the words. */
    <T extends Activity> T open(String user, String order, String words) {
        // The session is stored before the router is built, so the screen it picks and the texts
        // shown belong to this user.
        logIn(server, user);
        // The router screen itself is recorded too; the one returned is the screen it starts.
        T a = nextOf(go(new Intent(app(), AskQuestionBlankActivity.class).putExtra("orderId", order)));
        waitForText(a, words);
        return a;
    }

    /**
     * The decor view, so searches cover the whole window.
     */
    static View screen(Activity a) { return a.getWindow().getDecorView(); }

    /**
     * The latest popup window shown anywhere in the app; one must already exist, so call it after
     * a tap that opens one, or use waitForPopup.
     */
    static View popup() { return shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView(); }

    static void waitForPopup(String words) {
        // The null check keeps the loop waiting until a popup exists and shows the words.
        waitFor(() -> shadowOf((android.app.Application) app()).getLatestPopupWindow() != null && find(popup(), words) != null);
    }

    static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /**
     * Sets the text directly, which runs the field's text watchers but sends no key events.
     */
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** A tap on the n-th star of a rating bar. */
    static void star(View bar, int n) {
        // An unlaid bar gets a 500 by 100 box so star positions can be computed; measure(0, 0) is
        // an UNSPECIFIED measure.
        if (bar.getWidth() == 0) { bar.measure(0, 0); bar.layout(0, 0, 500, 100); }
        // Centre of star n of five across the width: on a 500 px bar, star 4 is at (4 - 0.5) * 500
        // / 5 = 350.
        float x = (n - 0.5f) * bar.getWidth() / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x is what the rating bar reads as choosing that star.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    static File photo(String name) throws Exception {
        // Written into the app's cache folder; the name only sets the file name, so "合同.pdf" still
        // holds JPEG data.
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40 by 40 bitmap compressed at quality 90 gives a small but real image file
            // that pickers and uploads can read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Picks a file in the picture selector that the screen just opened for a result. */
    static void pick(Activity a, File f) {
        // The selector was asked for with startActivityForResult; building it from that intent
        // lets it make its own request, answered below.
        IntentForResult sel = shadowOf(a).getNextStartedActivityForResult();
        Activity c = Robolectric.buildActivity(PictureSelectorActivity.class, sel.intent).setup().get();
        IntentForResult p = shadowOf(c).getNextStartedActivityForResult();
        // The selector's own request is answered with the file's uri, as the system picker would,
        // after which the selector sets its result.
        shadowOf(c).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // That result code and intent go back to the screen under its original request.
        shadowOf(a).receiveResult(sel.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // Drops whatever the picker chain started, so nextOf later sees only the screen's own
        // starts.
        shadowOf((android.app.Application) app()).clearNextStartedActivities();
    }

    /** Taps the add cell of an attachment grid and chooses from the popup. */
    static void addAttachment(Activity a, String choice) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
        // Position count - 1 is the grid's last cell, the one treated as the add cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        tap(popup(), choice);
    }

    static long count(Activity a, String words) {
        // Exact matches only, one per view showing the words, so two finished uploads count 2.
        return texts(screen(a)).stream().filter(words::equals).count();
    }

    /** The screen a screen opened for a result, with the way to hand its result back. */
    <T extends Activity> T forResult(Activity from, IntentForResult[] asked) {
        // Kept in the caller's one-element array so result can later answer this same request.
        asked[0] = shadowOf(from).getNextStartedActivityForResult();
        return go(asked[0].intent);
    }

    static void result(Activity from, IntentForResult asked, Activity done) {
        // Passes the finished screen's result code and data back, as the system does when it
        // returns.
        shadowOf(from).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Answers the permission prompt the screen is showing, granting what it asks. */
    static void answerAsked(Activity a, int request, boolean grant, String... perms) {
        // The prompt's fragment, tagged RxPermissions, is present once the screen has asked.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("RxPermissions") != null);
        // Granting in the shadow application makes later permission checks pass, as on a device
        // after the user allowed them.
        if (grant) shadowOf(a.getApplication()).grantPermissions(perms);
        int[] results = new int[perms.length];
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, one result per asked permission.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        // The answer goes straight to the fragment with the request code the screen used, since no
        // system prompt runs under Robolectric.
        a.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(request, perms, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static NumberPicker wheel(View root) {
        // Depth-first search for the first NumberPicker; null when there is none.
        if (root instanceof NumberPicker) return (NumberPicker) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) root).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static int drawable(Activity a, int id) {
        // The resource the ImageView's drawable was created from, which lets tests tell the marked
        // icon from the unmarked one.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test public void anOrderOpensInTheScreenForItsViewer() {
        // Order 2001 seen by its poster, 2002 by its answerer, 2003 by a visitor; 2006 opens the
        // same onlooking screen for two users with different texts.
        assertTrue(open(ZHANG, "2001", "榜单已发布，等待揭榜中") instanceof AskQuestionDetialForZhangBangActivity);
        assertTrue(open(LI, "2002", "答案已提交，等待榜主采纳") instanceof AskQuestionDetiaJieBanglActtivity);
        assertTrue(open(ZHANG, "2003", RENT) instanceof AskQuestionDetiaOtherlActtivity);
        assertTrue(open(ZHANG, "2006", "6.00元查看所有答案") instanceof AskQuestionDetailWeiguanActivity);
        assertTrue(open(LI, "2006", "查看收益") instanceof AskQuestionDetailWeiguanActivity);
        // A removed order shows its removal reason, and its help link answers with a toast rather
        // than a new screen.
        Activity removed = open(ZHANG, "2011", "违规删除原因：内容涉及他人隐私，违反社区规范");
        tap(screen(removed), "有疑问？联系客服");
        waitForToast("意见反馈暂不可用");
    }

    /** A document the phone's media store lists, for the document picker. */
    public static class Docs extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query answers with this one
         * file.
         */
        static File doc;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The single row fills the asked projection's columns with the file's path and size,
            // in that order; selection and sort are ignored.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{doc.getPath(), doc.length()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test public void aVisitorAnswersWithAPhotoAndADocumentAndGetsTheAnswerersScreen() throws Exception {
        Activity visitor = open(ZHANG, "2003", RENT);
        tap(screen(visitor), "我要揭榜");
        Activity answer = nextOf(visitor);
        addAttachment(answer, "从相册选择");
        pick(answer, photo("receipt.jpg"));
        Docs.doc = photo("合同.pdf");
        // Registered under the media authority, so the document picker's queries reach Docs.
        Robolectric.setupContentProvider(Docs.class, "media");
        addAttachment(answer, "选择文档");
        IntentForResult[] asked = new IntentForResult[1];
        Activity docs = forResult(answer, asked);
        waitForText(docs, "合同.pdf");
        tap(screen(docs), "合同.pdf");
        result(answer, asked[0], docs);
        // One upload for the photo and one for the document; both must finish before submitting.
        waitFor(() -> count(answer, "上传完成") == 2);
        type(answer, R.id.et_answer, "先协商，协商不成可以向住建部门投诉。");
        tap(screen(answer), "提交");
        Activity answerer = nextOf(answer);
        assertTrue(answerer instanceof AskQuestionDetiaJieBanglActtivity);
        // Submitting closes both the visitor's screen and the answer screen, leaving only the
        // answerer's detail.
        assertTrue(visitor.isFinishing() && answer.isFinishing());
        waitForText(answerer, "答案已提交，等待榜主采纳");
        waitForText(answerer, "先协商，协商不成可以向住建部门投诉。");
        assertEquals(2, count(answerer, "下载查看"));
    }

    @Test public void theAnswererEditsTheAnswer() {
        Activity answerer = open(LI, "2002", "用白醋和小苏打调成糊敷十分钟，再用洗衣液搓洗。");
        tap(screen(answerer), "修改答案");
        Activity edit = nextOf(answerer);
        // Waits until the edit screen has loaded the existing answer, so the typed text is not
        // overwritten when the load arrives.
        waitFor(() -> ((EditText) edit.findViewById(R.id.et_answer)).getText().toString().startsWith("用白醋"));
        type(edit, R.id.et_answer, "用白醋浸泡后再洗。");
        tap(screen(edit), "提交");
        waitFor(edit::isFinishing);
        // The answerer's screen is the one built just before the edit screen; pausing and resuming
        // it lets it show the edited answer.
        screens.get(screens.size() - 2).pause().resume();
        waitForText(answerer, "用白醋浸泡后再洗。");
    }

    @Test public void thePosterReadsAnAnswerInFullDownloadsItsPhotoMarksAndUnmarksItAndReportsIt() throws Exception {
        logIn(server, WANG);
        // Twelve lines, long enough that the poster screen offers the full-text link the test
        // waits for.
        String reply = String.join("\n", java.util.Collections.nCopies(12, "据说是“九千九百九十九间半”。"));
        // Newlines are escaped by hand because the JSON is built as a string; the attachment
        // points at a file under this server's base url.
        String json = "{\"taskOrderId\":\"2001\",\"getOrderReply\":\"" + reply.replace("\n", "\\n") + "\",\"getOrderAttachDtos\":[{\"attachUrl\":\""
                + server.baseUrl + "files/seed/answer1.png\",\"type\":1,\"param4\":120}]}";
        // Submitted as WANG, the user logged in just above, so the order gains an answer from a
        // third user.
        api().submitOrder(RequestBody.create(MediaType.parse("application/json"), json)).execute();
        Activity poster = open(ZHANG, "2001", "查看全文");
        tap(screen(poster), "采纳答案");
        Activity accept = forResult(poster, new IntentForResult[1]);
        waitForText(accept, "查看全文");
        tap(screen(accept), "查看全文");
        Activity detail = forResult(accept, new IntentForResult[1]);
        waitForText(detail, "下载查看");
        assertTrue(texts(screen(detail)).contains(reply));
        // The downloader binds a service meant for a separate process; the binding is routed to a
        // service built here, so the download runs in this JVM.
        Intent si = new Intent(app(), FileDownloadService.SeparateProcessService.class);
        shadowOf((android.app.Application) app()).setComponentNameAndServiceForBindService(si.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, si).create().get().onBind(si));
        tap(screen(detail), "下载查看");
        waitForText(detail, "下载完成");
        // Cleared because each test has its own storage folders while the provider keeps the roots
        // it read first.
        forgetFileProviderRoots();
        Intent[] view = new Intent[1]; // the download thread sets the label a moment before the path
        waitFor(() -> { detail.findViewById(R.id.item_grida_image).performClick(); return (view[0] = shadowOf(detail).getNextStartedActivity()) != null; });
        // The file is handed on as a content uri with an image type, not as a file uri.
        assertEquals("image/*", view[0].getType());
        assertEquals("content", view[0].getData().getScheme());
        // The same control toggles: one click marks, the next unmarks, each waited on through its
        // drawable.
        detail.findViewById(R.id.iv_sign).performClick();
        waitFor(() -> drawable(detail, R.id.iv_sign) == R.drawable.marked);
        detail.findViewById(R.id.iv_sign).performClick();
        waitFor(() -> drawable(detail, R.id.iv_sign) == R.drawable.unmarked);
        tap(screen(detail), "···");
        tap(popup(), "举报");
        waitForToast("举报成功");
    }

    @Test public void thePosterAcceptsChosenAnswersAndIsOfferedOnlooking() {
        // Two answers are listed; the accept screen opens with one already chosen, counted as 1/2.
        Activity poster = open(ZHANG, "2004", "揭榜 (2)");
        tap(screen(poster), "采纳答案");
        IntentForResult[] asked = new IntentForResult[1];
        Activity accept = forResult(poster, asked);
        waitForText(accept, "提交采纳结果（1/2）");
        android.widget.ListView rows = (android.widget.ListView) accept.findViewById(R.id.listview);
        // Unchecks the chosen row; a fresh view for row 0 from the adapter confirms the state is
        // kept in the data, not only in the view.
        rows.getChildAt(0).findViewById(R.id.check).performClick();
        assertFalse(((android.widget.CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.check)).isChecked());
        // With none chosen the button reads 0/2 and submitting only shows a toast.
        tap(screen(accept), "提交采纳结果（0/2）");
        waitForToast("未选择答案");
        rows.getChildAt(0).findViewById(R.id.check).performClick();
        rows.getChildAt(1).findViewById(R.id.check).performClick();
        tap(screen(accept), "提交采纳结果（2/2）");
        waitFor(accept::isFinishing);
        // The accept screen's result is handed back by hand, after which the poster screen shows
        // both answers accepted and offers onlooking in a dialog and a button.
        result(poster, asked[0], accept);
        waitFor(() -> count(poster, "已采纳") == 2);
        assertNotNull(find(dialog(), "允许围观，马上赚钱"));
        assertNotNull(find(screen(poster), "开启围观"));
    }

    @Test public void thePosterAppliesForServiceWithAReasonTextAndPhotoThenCancels() throws Exception {
        Activity poster = open(ZHANG, "2002", "揭榜 (1)");
        tap(screen(poster), "申请客服介入");
        IntentForResult[] asked = new IntentForResult[1];
        Activity apply = forResult(poster, asked);
        tap(screen(apply), "提交");
        waitForToast("请选择申请原因类型");
        // Waits for the screen's pickerView field to be set before tapping the field that opens
        // it.
        waitFor(() -> ReflectionHelpers.getField(apply, "pickerView") != null);
        tap(screen(apply), "点击选择类型");
        View picker = dialog();
        // Value 2 on the picker's wheel selects the reason the next assertion expects.
        wheel(picker).setValue(2);
        tap(picker, "确定");
        assertNotNull(find(screen(apply), "答案内容不完整"));
        tap(screen(apply), "提交");
        waitForToast("请填写内容");
        // The description field is tapped by its hint text, as a user would focus it.
        tap(screen(apply), "请详细描述申请原因");
        type(apply, R.id.et_answer, "答案是复制网上的，和我的衬衫材质无关。");
        addAttachment(apply, "从相册选择");
        pick(apply, photo("shirt.jpg"));
        tap(screen(apply), "提交");
        waitForToast("提交成功");
        result(poster, asked[0], apply);
        waitForText(poster, "取消申请");
        tap(screen(poster), "取消申请");
        tap(dialog(), "确定");
        // After cancelling, the service label goes away and the apply button is back.
        waitFor(() -> find(screen(poster), "客服处理") == null);
        assertNotNull(find(screen(poster), "申请客服介入"));
    }

    /** Native graphics, so that text is measured and wrapped as on a device. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void thePosterOpensASolvedOrderToOnlookersAnonymously() {
        Activity poster = open(ZHANG, "2005", "揭榜 (2)");
        tap(screen(poster), "开启围观");
        // The laid-out text may be no taller than the view minus its padding: a 200 px view with
        // 10 px padding on each side allows up to 180 px.
        TextView message = dialog().findViewById(R.id.message);
        assertTrue("message cut off",
                message.getLayout().getHeight() <= message.getHeight() - message.getPaddingTop() - message.getPaddingBottom());
        // Checking the box before confirming makes the onlooking anonymous, which WANG then sees.
        dialog().findViewById(R.id.check).performClick();
        tap(dialog(), "确定");
        Activity onlooking = nextOf(poster);
        assertTrue(onlooking instanceof AskQuestionDetailWeiguanActivity && poster.isFinishing());
        waitForText(onlooking, "查看收益");
        Activity other = open(WANG, "2005", "4.00元查看所有答案");
        assertNotNull(find(screen(other), "匿名用户"));
    }

    /** Opens an onlooking order from the hot list, as a user who neither posted nor answered it. */
    Activity onlook(String user, String desc) {
        logIn(server, user);
        // Opened from the hot list, so the onlooking screen is reached through the list's item tap
        // rather than the router.
        Activity hot = go(new Intent(app(), HotOrderListActivity.class));
        waitForText(hot, desc);
        tap(screen(hot), desc);
        Activity a = nextOf(hot);
        waitForText(a, desc);
        return a;
    }

    @Test public void anOnlookerSeesNoAnswersBeforePayingPaymentEndsUnpaidAndReportsTheOrderOnce() {
        Activity onlooking = onlook(ZHANG, FRIDGE);
        go(new Intent(app(), MainActivity.class)); // shows the server's refusals
        waitForText(onlooking, "2.50元查看所有答案");
        assertTrue(texts(screen(onlooking)).stream().noneMatch(t -> t.contains("小苏打")));
        tap(screen(onlooking), "2.50元查看所有答案");
        waitForPopup("支付2.50元查看答案");
        tap(popup(), "支付2.50元查看答案");
        waitForToast("付款失败");
        // The answers stay hidden after the failed payment.
        assertTrue(texts(screen(onlooking)).stream().noneMatch(t -> t.contains("小苏打")));
        tap(screen(onlooking), "···");
        tap(popup(), "举报");
        waitForToast("举报成功");
        tap(screen(onlooking), "···");
        // A second report of the same order is refused with its own message.
        tap(popup(), "举报");
        waitForToast("您已举报过该榜单");
    }

    /** Alipay taking the payment, which only tests may make happen. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Set by the test before paying and run inside payV2, so the server records the payment
         * before the app checks it.
         */
        static Runnable paid;
        @Implementation protected Map<String, String> payV2(String orderInfo, boolean loading) {
            paid.run();
            // Returned for any order info, after paid has run.
            return Map.of("resultStatus", "9000");
        }
    }

    /**
     * Applied to this test only; the other tests reach the unshadowed PayTask.
     */
    @Config(shadows = PaidAlipay.class)
    @Test public void anOnlookerWhoPaidSeesTheAnswersAndRatesThePoster() {
        Activity onlooking = onlook(ZHANG, FRIDGE);
        tap(screen(onlooking), "2.50元查看所有答案");
        waitForPopup("支付2.50元查看答案");
        // The order to mark paid is the one this onlooking screen holds, read from its
        // circuseeOrderVo field.
        PaidAlipay.paid = () -> Payments.markPaid(server, ((CircuseeOrderVo) ReflectionHelpers.getField(onlooking, "circuseeOrderVo")).getCircuseeOrderId());
        tap(popup(), "支付2.50元查看答案");
        waitForText(onlooking, "放一盒小苏打或者咖啡渣，一周换一次。");
        tap(screen(onlooking), "评价");
        tap(popup(), "提交");
        // Submitting with no stars is refused first.
        waitForToast("评分不能为空");
        star(popup().findViewById(R.id.ratingBar), 5);
        tap(popup(), "提交");
        waitForToast("评价成功");
        Activity again = onlook(ZHANG, FRIDGE);
        waitForText(again, "放一盒小苏打或者咖啡渣，一周换一次。");
        // Reopened, the paid screen shows the answers at once, and the bottom rating bar no longer
        // takes taps once the user has rated.
        assertFalse(again.findViewById(R.id.ratingBar_bottom).isClickable());
    }

    @Test public void theAcceptedAnswererRatesThePosterAndReportsTheOrder() {
        Activity answerer = open(LI, "2005", "恭喜，您的答案已被采纳");
        tap(screen(answerer), "评价榜主");
        tap(popup(), "提交");
        waitForToast("评分不能为空");
        star(popup().findViewById(R.id.ratingBar), 4);
        tap(popup(), "提交");
        waitForToast("评价成功");
        // After rating, the rate button leaves the screen.
        waitFor(() -> find(screen(answerer), "评价榜主") == null);
        tap(screen(answerer), "···");
        tap(popup(), "举报");
        waitForToast("举报成功");
    }

    @Test public void aVisitorTakesAFindOrderFromTheProfilePagesLink() {
        logIn(server, ZHANG);
        // The profile page is a web view; its JavaScript bridge is called directly, as the page's
        // link would call it.
        Activity h5 = go(new Intent(app(), PersonalHomepageActivity.class).putExtra("url", AppConfig.BASE_H5_URL + "/#/index?"));
        ((PersonalHomepageActivity.MethodAndroid) shadowOf((android.webkit.WebView) h5.findViewById(R.id.webview))
                .getJavascriptInterface("MethodAndroid")).OpenDetails("2013", "0", "2", "1");
        Activity notice = nextOf(h5);
        assertTrue(notice instanceof NoticeDetiaOtherlActtivity);
        waitForText(notice, "北京市海淀区知春路站");
        tap(screen(notice), "我要揭榜");
        // Taking the order asks for three permissions with request code 1, and they are granted
        // here.
        answerAsked(notice, 1, true, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        waitForText(notice, "答案已提交，等待榜主采纳");
        // WANG, opening the same order, now sees one taker.
        open(WANG, "2013", "揭榜 (1)");
    }

    @Test public void sharingAnOrderGoesThroughMainWhichFindsWeChatMissing() {
        logIn(server, ZHANG);
        // Main is built first; the share request goes through it, and it reports WeChat missing
        // with a toast.
        go(new Intent(app(), MainActivity.class));
        Activity poster = open(ZHANG, "2001", "听说楼下新开的咖啡馆是某位明星开的，有人知道内情吗？");
        tap(screen(poster), "转榜");
        tap(dialog(), "微信好友");
        waitForToast("未安装微信");
    }

    @Test public void anAnswerNeedsTextAndFinishedUploadsAndAFailedUploadCanBeRetried() throws Exception {
        Activity visitor = open(ZHANG, "2003", RENT);
        tap(screen(visitor), "我要揭榜");
        Activity answer = nextOf(visitor);
        tap(screen(answer), "提交");
        waitForToast("答案不能为空");
        String base = AppConfig.BASE_URL;
        // Binding port 0 takes a free port, and closing it at the end of the try leaves BASE_URL
        // pointing where nothing listens, so the upload fails.
        try (ServerSocket closed = new ServerSocket(0)) { AppConfig.BASE_URL = "http://localhost:" + closed.getLocalPort(); }
        addAttachment(answer, "从相册选择");
        pick(answer, photo("bill.jpg"));
        waitForText(answer, "重新上传");
        // Restored before retrying, so the retry reaches the test server.
        AppConfig.BASE_URL = base;
        type(answer, R.id.et_answer, "先协商。");
        tap(screen(answer), "提交");
        // With text present, the unfinished upload is now what blocks submission.
        waitForToast("附件还未上传完成，请等待");
        tap(screen(answer), "重新上传");
        waitForText(answer, "上传完成");
    }

    @Test public void theCameraOpensWhenTheUserGrantsCameraAndStorageAfterDecliningAtFirst() {
        String[] asked = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
        Activity visitor = open(ZHANG, "2003", RENT);
        tap(screen(visitor), "我要揭榜");
        Activity answer = nextOf(visitor);
        logIn(server, ZHANG);
        Activity apply = go(new Intent(app(), ApplyServerActivity.class).putExtra("orderId", "2002"));
        // The same permission flow runs on both screens that offer attachments.
        for (Activity a : new Activity[]{answer, apply}) {
            // The prompt each screen shows on opening, with request 1, is declined first.
            answerAsked(a, 1, false, asked);
            addAttachment(a, "拍照");
            // Choosing the camera asks again with request 2; once granted, the picture selector is
            // started with camera set.
            answerAsked(a, 2, true, asked);
            assertTrue(shadowOf(a).getNextStartedActivityForResult().intent.getBooleanExtra("camera", false));
            // Taking the grants back gives the second screen the same starting state as the first.
            shadowOf((android.app.Application) app()).denyPermissions(asked);
        }
    }
}
