/*
 * Runnable that persists the given user via User.saveUser, using the activity's application
 * context rather than the activity itself.
 */
package app.ui.listener;

import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.activity.LoginActivity;

public final class SaveUserTask implements Runnable {

    private final LoginActivity activity;
    private final User user;

    public SaveUserTask(LoginActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void run() {
        User.saveUser(activity.getApplicationContext(), user);
    }
}
