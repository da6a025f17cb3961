package app.network;

import g.I;
import g.P;
import g.V;

import java.io.IOException;

public class HeaderInterceptor implements I {

    public final HttpClient client;

    public HeaderInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public V a(I.a_2 chain) throws IOException {
        P.a_2 builder = chain.Fb().newBuilder();
        builder.addHeader("Accept", "*/*");
        return chain.a(builder.build());
    }
}
