package app.network;

import d.m.a.k_2;

import g.b.a_2;

public class HttpLogger implements a_2.b_2 {

    public final HttpClient client;

    public HttpLogger(HttpClient client) {
        this.client = client;
    }

    @Override
    public void Q(String message) {
        k_2.c(message);
    }
}
