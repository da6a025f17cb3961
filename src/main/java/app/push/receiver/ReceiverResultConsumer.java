package app.push.receiver;

import com.quaviza.common.bean.Result;
import com.quaviza.pushmodule.receiver.XgMessageReceiver;

import app.router.AppRouter;
import e.a.f.g_2;

public class ReceiverResultConsumer implements g_2<Result> {

    public final XgMessageReceiver receiver;

    public ReceiverResultConsumer(XgMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void accept(Result result) throws Exception {
        // Only a null result sends the user to login; any other result is ignored.
        if (result == null) {
            AppRouter.navigateToLogin("1", false);
        }
    }
}
