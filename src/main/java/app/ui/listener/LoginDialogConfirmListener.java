/*
 * Dialog click listener for the login screen: any button passes the activity's photo-code dialog
 * to ToastHelper.setDialogClosable with true.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.device2.ToastHelper;

public final class LoginDialogConfirmListener implements DialogInterface.OnClickListener {

    private final LoginActivity activity;

    public LoginDialogConfirmListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastHelper.setDialogClosable(this.activity.photoCodeDialog, true);
    }
}
