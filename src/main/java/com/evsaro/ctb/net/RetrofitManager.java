/*
 * Builds Retrofit service proxies whose requests all pass through a header-adding interceptor and
 * whose async callbacks run on the Android main thread. createReq derives a client from CLIENT and
 * adds an interceptor that stamps each outgoing request with version, customer, platform,
 * timestamp, token, device and signature headers. It then combines that client, the base URL, a
 * fastjson converter and a main-looper executor into a new Retrofit. The stored Context is read on
 * every request to look up the customer id, token, device id and sign.
 */
package com.evsaro.ctb.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.utils.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * 网络请求：每个请求带上与 AnswerActivity 上传时相同的请求头和签名，回调在主线程。
 */
public class RetrofitManager {
    //共用连接池与线程池
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Kept for the life of this manager and of each service it creates, since the interceptor
     * reads it on every request.
     */
    private Context mContext;

    public RetrofitManager(Context context) {
        this.mContext = context;
    }

    public <T> T createReq(Class<T> reqServer) {
        OkHttpClient client = CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //timestamp 请求头与签名用同一个值
                        String timestamp = NetUtils.getTimestamp();
                        // header() replaces any value already set under the same name, so these
                        // headers override ones declared on the service interface.
                        Request request = chain.request().newBuilder()
                                .header("api-version", "1.1.0")
                                .header("customerId", NetUtils.getCustomerId(mContext))
                                .header("format", "json")
                                .header("plat", "AD")
                                .header("timestamp", timestamp)
                                .header("token", NetUtils.getToken(mContext))
                                .header("deviceId", DeviceUtils.getUniqueId(mContext))
                                .header("sign", NetUtils.getSign(mContext, timestamp))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        return retrofit.create(reqServer);
    }
}
