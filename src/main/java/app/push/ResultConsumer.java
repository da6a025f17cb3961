package app.push;

import com.quaviza.common.bean.Result;

import e.a.f.g_2;

/**
 * Discards the server reply to a token report, whatever it holds.
 */
public final class ResultConsumer implements g_2<Result<Object>> {
    @Override
    public void accept(Result<Object> result) throws Exception {
        // 上报结果不做处理
    }
}
