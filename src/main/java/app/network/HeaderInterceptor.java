package app.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    public final HttpClient client;

    public HeaderInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Requests are immutable, so the header goes onto a copied builder.
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Accept", "*/*");
        return chain.proceed(builder.build());
    }
}
