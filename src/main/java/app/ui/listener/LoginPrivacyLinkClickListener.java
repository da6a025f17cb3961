/*
 * Click listener that opens the same privacy agreement page as the agreement listener, but passes
 * false as the showWebAgreement flag.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.LoginActivity;

public final class LoginPrivacyLinkClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginPrivacyLinkClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showWebAgreement("http://agreement.example/html/other/privacyAgreement.html", false);
    }
}
