package app.push;

import e.a.f.g_2;

/**
 * Swallows errors from the token report, so a failure stays silent.
 */
public final class ErrorConsumer implements g_2<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        // 上报失败不做处理
    }
}
