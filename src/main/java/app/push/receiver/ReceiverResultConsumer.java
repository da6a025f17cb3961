/*
 * Handles a Result for the push message receiver: a null result sends the user to the login
 * screen, and any non-null result is ignored.
 */
package app.push.receiver;

import com.quaviza.common.bean.Result;
import com.quaviza.pushmodule.receiver.XgMessageReceiver;

import app.router.AppRouter;
import io.reactivex.functions.Consumer;

public class ReceiverResultConsumer implements Consumer<Result> {

    public final XgMessageReceiver receiver;

    public ReceiverResultConsumer(XgMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void accept(Result result) throws Exception {
        if (result == null) {
            AppRouter.navigateToLogin("1", false);
        }
    }
}
