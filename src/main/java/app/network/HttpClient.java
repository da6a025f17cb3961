package app.network;

import e.a.m.b_2;

import g.M;
import g.b.a_2;

import j.a.a.h_2;
import j.x;

import java.util.concurrent.TimeUnit;

public class HttpClient {

    public static final HttpClient instance = new HttpClient();
    public static volatile x retrofit;
    public String baseUrl = "http://203.0.113.10:8085/";

    public HttpClient() {
        retrofit = new x.a_2()
                .tk(baseUrl)
                .a(j.b.a.a_2.create())
                .a(h_2.m(b_2.zQ()))
                .b(new M.a_2()
                        .D(30, TimeUnit.SECONDS)
                        .F(30, TimeUnit.SECONDS)
                        .G(30, TimeUnit.SECONDS)
                        .a(new HeaderInterceptor(HttpClient.this))
                        .a(new a_2(new HttpLogger(HttpClient.this))
                                .a(a_2.a_3.BODY))
                        .build())
                .build();
    }

    public static <T> T createService(Class<T> clazz) {
        return retrofit.d(clazz);
    }

    public static HttpClient get() {
        return instance;
    }
}
