/*
 * Tests the app's network layer against a JDK HttpServer on the loopback address. It covers the
 * requests RetrofitManager builds for ApiService and how MyCallback turns each reply into either a
 * successful() call on the main thread or a MessageEvent posted on EventBus. Each test sets the
 * status and body to reply with, then call() sends one request and pumps the main looper until
 * data or an event arrives. The handler keeps the request's headers and query for the asserts, and
 * the test instance itself is the EventBus subscriber.
 */
package com.evsaro.ctb.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Response;

/** MyCallback's rules and the headers RetrofitManager sends, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetTest {
    HttpServer server;
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Volatile because the server's handler thread reads status and reply and writes headers and
     * query, while the test thread does the opposite.
     */
    volatile int status = 200;
    volatile String reply;
    volatile Headers headers;
    volatile String query;
    String data;
    MessageEvent event;
    Thread callbackThread;

    @Before public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for BASE_URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            headers = ex.getRequestHeaders();
            query = ex.getRequestURI().getRawQuery();
            // reply must be set before a request reaches the handler.
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        AppConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        EventBus.getDefault().register(this);
    }

    @After public void stop() {
        // EventBus.getDefault() is shared across the process, so each instance unregisters to keep
        // later tests' events away from it.
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe public void onEvent(MessageEvent e) { event = e; }

    /** Makes one call through the app's ApiService and waits on the main looper for its outcome. */
    void call() throws Exception {
        // The space in "p 1" checks query encoding: it must arrive as pushMsgId=p%201.
        new RetrofitManager(ctx).createReq(ApiService.class).customerreadppush("p 1")
                .enqueue(new MyCallback<BaseCallModel<String>>() {
                    @Override public void successful(Response<BaseCallModel<String>> response) {
                        data = response.body().data;
                        callbackThread = Thread.currentThread();
                    }
                });
        // Callbacks are delivered through the main looper, so the loop idles it every 5 ms until
        // data or an event shows up, giving up after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (data == null && event == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    MessageEvent eventFor(String body) throws Exception {
        reply = body;
        call();
        assertNull(data);
        assertNotNull("no event", event);
        return event;
    }

    @Test public void successSendsHeadersAndSignOnMainThread() throws Exception {
        SPUtils.putString(ctx, Constants.CUSTOMER_ID, "c7");
        SPUtils.putString(ctx, Constants.TOKEN, "tk");
        reply = "{\"errCode\":0,\"errMsg\":\"\",\"data\":\"ok\"}";
        call();
        assertEquals("ok", data);
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
        assertEquals("pushMsgId=p%201", query);
        String deviceId = DeviceUtils.getUniqueId(ctx), ts = headers.getFirst("timestamp");
        assertEquals("c7", headers.getFirst("customerId"));
        assertEquals("tk", headers.getFirst("token"));
        assertEquals(deviceId, headers.getFirst("deviceId"));
        assertEquals("AD", headers.getFirst("plat"));
        assertEquals("1.1.0", headers.getFirst("api-version"));
        assertEquals("json", headers.getFirst("format"));
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(ts)) < 60_000);
        // The expected sign is the MD5 of customerId, deviceId, a constant, the timestamp, the
        // token and a second constant, joined in that order. %032x writes it as 32 lowercase hex
        // digits and keeps leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("c7" + deviceId + "YOUR_SIGN_SALT" + ts + "tk" + "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.getFirst("sign"));
    }

    @Test public void code58IsEvent6() throws Exception {
        assertEquals(6, eventFor("{\"errCode\":58,\"errMsg\":\"x\"}").getWhat());
    }

    @Test public void code305IsEvent7() throws Exception {
        assertEquals(7, eventFor("{\"errCode\":305,\"errMsg\":\"x\"}").getWhat());
    }

    @Test public void otherCodeIsEvent8WithTheServersMessage() throws Exception {
        // A non-zero errCode yields an event even though the body carries data.
        MessageEvent e = eventFor("{\"errCode\":3,\"errMsg\":\"bad\",\"data\":\"ok\"}");
        assertEquals(8, e.getWhat());
        assertEquals("bad", e.getMessage());
    }

    @Test public void httpErrorIsEvent8WithResponse() throws Exception {
        status = 500;
        MessageEvent e = eventFor("oops");
        assertEquals(8, e.getWhat());
        assertTrue(e.getMessage(), e.getMessage().contains("code=500"));
    }

    @Test public void transportFailureIsEvent8WithError() throws Exception {
        // With the server stopped the connection fails, so the empty reply is not sent and the
        // failure path has to post its own message.
        server.stop(0);
        MessageEvent e = eventFor("");
        assertEquals(8, e.getWhat());
        assertNotNull(e.getMessage());
    }
}
