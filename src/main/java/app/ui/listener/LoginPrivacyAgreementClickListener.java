/*
 * Click listener that opens the privacy agreement page through the login activity with flag true;
 * the link listener opens the same page with false.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.LoginActivity;

public final class LoginPrivacyAgreementClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginPrivacyAgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showWebAgreement("http://agreement.example/html/other/privacyAgreement.html", true);
    }
}
