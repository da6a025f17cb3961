/*
 * Builds one shared Retrofit instance for the configured base URL. It uses a Gson converter, an
 * RxJava2 adapter that subscribes on the io scheduler, 30-second timeouts, an Accept header, and
 * full body logging through HttpLogger.
 */
package app.network;

import app.core2.AppConfig;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class HttpClient {

    public static final HttpClient instance = new HttpClient();
    /**
     * Only the constructor assigns this field, and loading the class runs the constructor through
     * instance, so the first createService call finds it set. Constructing another HttpClient
     * replaces it for every later caller.
     */
    public static volatile Retrofit retrofit;
    public String baseUrl = AppConfig.BASE_URL;

    public HttpClient() {
        // Interceptors run in the order they are added, so the logger sees each request after the
        // Accept header is on it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor(HttpClient.this))
                        .addInterceptor(new HttpLoggingInterceptor(new HttpLogger(HttpClient.this))
                                .setLevel(HttpLoggingInterceptor.Level.BODY))
                        .build())
                .build();
    }

    public static <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public static HttpClient get() {
        return instance;
    }
}
