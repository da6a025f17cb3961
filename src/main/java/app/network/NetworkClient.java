/*
 * Builds a second shared Retrofit instance that attaches the logged-in user's JWT headers to each
 * request and logs traffic through AppLog. The singleton from get() assigns the static retrofit in
 * its constructor, and createService builds implementations from it. Gson here parses dates in the
 * yyyy-MM-dd HH:mm:ss format.
 */
package app.network;

import com.google.gson.GsonBuilder;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;

import app.core2.AppConfig;
import app.device2.AppLog;
import app.device2.LinkChecker;
import app.device2.JsonUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class NetworkClient {

    public static volatile Retrofit retrofit;
    public static final String BASE_URL = AppConfig.BASE_URL;

    /**
     * The holder class loads only on the first get() call, so the Retrofit setup runs once and
     * lazily, and class initialization keeps it from running twice across threads.
     */
    private static final class SingletonHolder {
        public static final NetworkClient INSTANCE = new NetworkClient(null);
    }

    public static NetworkClient get() {
        return SingletonHolder.INSTANCE;
    }

    public NetworkClient(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public NetworkClient() {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                //convert to a Java object
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()));

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(30, TimeUnit.SECONDS);
        httpBuilder.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            User mUser = BaseApplication.getCurrentUser();
            // The three headers are added only while the current user reports being logged in;
            // otherwise the request goes out unchanged. The check runs on every request, so a
            // login or logout takes effect on the next call.
            if (mUser.isLogin()) {
                requestBuilder.addHeader("xyx_jwt", mUser.getXyxJwtToken());
                requestBuilder.addHeader("UserJwtToken", mUser.getUserJwtToken());
                requestBuilder.addHeader("serviceJwtToken", mUser.getServiceJwtToken());
            }
            return chain.proceed(requestBuilder.build());
        });
        httpBuilder.addInterceptor(new HttpLoggingInterceptor(message -> {
            // A log line that parses as a JSON object or array is pretty-printed through
            // AppLog.json. Header lines and all other text go to AppLog.d.
            if (LinkChecker.isJsonObject(message) || LinkChecker.isJsonArray(message)) {
                if (BaseApplication.getCurrentUser().isLogin()) {
                    Result<Object> result = JsonUtils.fromJson(message, Result.class);

                    int status = result.status;
                }
                AppLog.json(message);
            } else {
                AppLog.d(message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY));
        // Any later construction replaces this shared instance, which createService reads on each
        // call.
        retrofit = builder.client(httpBuilder.build()).build();
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
