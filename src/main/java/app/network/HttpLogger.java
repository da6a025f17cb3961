/*
 * Forwards each line produced by the OkHttp logging interceptor to the Logger library at info
 * level.
 */
package app.network;

import com.orhanobut.logger.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    public final HttpClient client;

    public HttpLogger(HttpClient client) {
        this.client = client;
    }

    @Override
    public void log(String message) {
        Logger.i(message);
    }
}
