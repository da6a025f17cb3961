package app.ui.listener;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.SplashActivity;

import app.dialog.OnDialogClickListener;

import f.l.b.I;

import i.c.a.d_2;

/**
 * Dialog click handler on the splash screen that runs go() on the activity.
 */
public final class SplashActionDialogListener implements OnDialogClickListener {

    private final SplashActivity activity;

    public SplashActionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@d_2 BaseDialog dialog, @d_2 View v) {
        I.q(dialog, "dialog");
        I.q(v, "v");
        // go() runs before dismiss, so the dialog is still showing while it runs.
        activity.go();
        dialog.dismiss();
    }
}
