/*
 * Receives the server's reply to the token report and ignores it, so nothing acts on that reply.
 */
package app.push;

import com.quaviza.common.bean.Result;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer<Result<Object>> {
    @Override
    public void accept(Result<Object> result) throws Exception {
        // 上报结果不做处理
    }
}
