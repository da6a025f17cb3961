/*
 * Swallows errors from the token report so they never reach RxJava's default error handler.
 */
package app.push;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        // 上报失败不做处理
    }
}
