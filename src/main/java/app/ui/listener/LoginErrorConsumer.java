/*
 * RxJava error consumer for login: it hides the activity's progress dialog, refills the
 * throwable's stack trace, then shows the generic error toast.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.device2.ToastHelper;

import io.reactivex.functions.Consumer;

public final class LoginErrorConsumer implements Consumer<Throwable> {

    private final LoginActivity activity;

    public LoginErrorConsumer(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.dismissProgressDialog();
        throwable.fillInStackTrace();
        ToastHelper.showErrorToast();
    }
}
