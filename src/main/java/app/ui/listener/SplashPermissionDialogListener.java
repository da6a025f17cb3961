package app.ui.listener;

import android.view.View;

import b.j.c.b_2;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.SplashActivity;

import app.dialog.OnDialogClickListener;

import f.l.b.I;

import i.c.a.d_2;

public final class SplashPermissionDialogListener implements OnDialogClickListener {

    /**
     * Dialog click handler on the splash screen that passes the activity's needPermissions with
     * code 10011, then closes the dialog.
     */
    private final SplashActivity activity;

    public SplashPermissionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@d_2 BaseDialog dialog, @d_2 View v) {
        I.q(dialog, "dialog");
        I.q(v, "v");
        // Same code 10011 as CameraPermissionClickListener2 passes.
        b_2.a(activity, activity.needPermissions, 10011);
        dialog.dismiss();
    }
}
