/*
 * On any error, navigates to the login screen with the same arguments the result consumer uses for
 * a null result; the stored receiver is not read here.
 */
package app.push.receiver;

import com.quaviza.pushmodule.receiver.XgMessageReceiver;

import app.router.AppRouter;
import io.reactivex.functions.Consumer;

public class ReceiverErrorConsumer implements Consumer<Throwable> {

    public final XgMessageReceiver receiver;

    public ReceiverErrorConsumer(XgMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        AppRouter.navigateToLogin("1", false);
    }
}
