package com.evsaro.ctb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.server.BackendServer;
import com.evsaro.ctb.server.Payments;
import com.evsaro.ctb.utils.Constants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the app's context, a seeded session, waiting for replies, the screen's texts, finding and tapping words. */
public class TestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the session of a seeded user as LoginActivity does after a successful login. */
    public static JSONObject logIn(BackendServer server, String mobileNo) {
        JSONObject c = server.signIn(mobileNo);
        SPUtils.putString(app(), Constants.TOKEN, c.getString("token"));
        SPUtils.putString(app(), Constants.CUSTOMER_ID, c.getString("customerId"));
        SPUtils.putString(app(), Constants.IS_LOGIN, "1");
        return c;
    }

    /** The app's ApiService, calling as the logged-in user. */
    public static ApiService api() {
        return new RetrofitManager(app()).createReq(ApiService.class);
    }

    /** A paid notice of the logged-in user, with these fields over the defaults, as if posted and paid from another device; its id. */
    public static String postPaid(BackendServer server, Object... fields) throws Exception {
        JSONObject b = new JSONObject();
        b.put("orderType", "1");
        b.put("payAmount", "5");
        b.put("taskEndTime", LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        for (int i = 0; i < fields.length; i += 2) b.put((String) fields[i], fields[i + 1]);
        String id = api().postNotice(RequestBody.create(MediaType.parse("application/json"), b.toJSONString())).execute().body().getData().getTaskOrderId();
        Payments.markPaid(server, id);
        return id;
    }

    /** A test's own backend, with the screen in touch mode: lists keep no selection, so none scrolls past its head. */
    public static BackendServer startUnderFinger() {
        touchMode(true);
        return BackendServer.start();
    }

    /** Stops it and leaves touch mode as later tests expect. */
    public static void stopUnderFinger(BackendServer server) {
        server.stop();
        touchMode(false);
    }

    private static void touchMode(boolean on) {
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(on);
    }

    /** Delivers WeChat's answer to the app's entry screen for it, as WeChat does. */
    public static <T extends Activity> T fromWeChat(BaseResp resp, Class<T> entry) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = b;
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override public String getPackageName() { return "com.tencent.mm"; }
        }, args);
        Intent i = shadowOf((Application) app()).getNextStartedActivity();
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(entry, i).setup().get();
    }

    /** Makes FileProvider read its roots again: each test has its own storage folders, a device keeps one. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper (Retrofit posts its callbacks there) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows a view whose text contains the given words. */
    public static void waitForText(Activity a, String words) {
        waitFor(() -> texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(words)));
    }

    public static void waitForToast(String words) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(words));
    }

    /** The launcher activity, started as the app's icon starts it. */
    public static <T extends Activity> T launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The next activity the app started, built and shown as Android would. */
    public static <T extends Activity> T next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return start(i);
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent i) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible views under v, depth first. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first visible view under v that shows these words. */
    public static View find(View v, String words) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(words)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), words);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the words as a finger would: the view showing them, the nearest parent that listens, or the list row around them. */
    public static void tap(View root, String words) {
        View v = find(root, words);
        assertTrue("no view shows " + words, v != null);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) v.performClick();
        else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity a, File png) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
