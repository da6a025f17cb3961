/*
 * Click listener that forwards any click on its view to the login activity's onLogin, ignoring
 * which view fired.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.LoginActivity;

public final class LoginLoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onLogin();
    }
}
