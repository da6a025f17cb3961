/*
 * Click handler that asks the login activity for the photo code again, without the phone-number
 * check or progress dialog that LoginGetCodeClickListener adds.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.LoginActivity;

public final class LoginPhotoCodeClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    public LoginPhotoCodeClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A click only requests the photo code; no other activity state is touched.
     */
    @Override
    public final void onClick(View it) {
        this.activity.requestPhotoCode();
    }

}
