package app.network;

import com.google.gson.GsonBuilder;
import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;

import app.core2.AppConfig;
import app.device2.AppLog;
import app.device2.LinkChecker;
import app.device2.JsonUtils;

import g.I;
import g.M;
import g.P;
import g.b.a_2;

import j.a.a.h_2;
import j.x;

import java.util.concurrent.TimeUnit;

public class NetworkClient {

    public static volatile x retrofit;
    public static final String BASE_URL = AppConfig.BASE_URL;

    private static final class SingletonHolder {
        public static final NetworkClient INSTANCE = new NetworkClient(null);
    }

    public static NetworkClient get() {
        return SingletonHolder.INSTANCE;
    }

    public NetworkClient(ConstructorMarker marker) {
        this();
    }

    public NetworkClient() {

        x.a_2 builder = new x.a_2()
                .tk(BASE_URL)
                //convert to a Java object
                .a(j.b.a.a_2.a(new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .a(h_2.m(e.a.m.b_2.zQ()));

        M.a_2 httpBuilder = new M.a_2();
        httpBuilder.D(30, TimeUnit.SECONDS);
        httpBuilder.F(30, TimeUnit.SECONDS);
        httpBuilder.G(30, TimeUnit.SECONDS);
        httpBuilder.a((I) chain -> {
            P.a_2 requestBuilder = chain.Fb().newBuilder();
            User mUser = BaseApplication.getCurrentUser();
            if (mUser.isLogin()) {
                requestBuilder.addHeader("xyx_jwt", mUser.getXyxJwtToken());
                requestBuilder.addHeader("UserJwtToken", mUser.getUserJwtToken());
                requestBuilder.addHeader("serviceJwtToken", mUser.getServiceJwtToken());
            }
            return chain.a(requestBuilder.build());
        });
        httpBuilder.a(new a_2(message -> {
            if (LinkChecker.isJsonObject(message) || LinkChecker.isJsonArray(message)) {
                if (BaseApplication.getCurrentUser().isLogin()) {
                    Result<Object> result = JsonUtils.fromJson(message, Result.class);

                    int status = result.status;
                }
                AppLog.json(message);
            } else {
                AppLog.d(message);
            }
        }).a(a_2.a_3.BODY));
        retrofit = builder.b(httpBuilder.build()).build();
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.d(clazz);
    }
}
