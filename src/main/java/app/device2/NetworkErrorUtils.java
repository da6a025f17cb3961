/*
 * Maps a failure to a fixed user-facing Chinese message. Retrofit HTTP errors, unknown hosts and
 * refused connections share one message, and socket timeouts get their own. Anything else,
 * including null, gets a general retry message.
 */
package app.device2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrorUtils {
    public static String describeNetworkError(Throwable exception, String messageUnknown) {
        if (exception instanceof retrofit2.HttpException){
            return "您的网络好像不太给力，请检查网络";
        }
        if ((exception instanceof UnknownHostException) || (exception instanceof ConnectException)) {
            return "您的网络好像不太给力，请检查网络";
        }
        if (exception instanceof SocketTimeoutException) {
            return "网络连接超时，请检查您的手机是否联网";
        }
        return "您的网络好像不太给力，请稍后重试";
    }

    public static String describeError(Throwable exception) {
        return describeNetworkError(exception, null);
    }
}
