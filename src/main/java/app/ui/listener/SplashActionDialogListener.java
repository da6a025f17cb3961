/*
 * Dialog click callback for the splash screen that calls the activity's go and then dismisses the
 * dialog.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.SplashActivity;

import app.dialog.OnDialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SplashActionDialogListener implements OnDialogClickListener {

    private final SplashActivity activity;

    public SplashActionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NotNull BaseDialog dialog, @NotNull View v) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(v, "v");
        // go runs before dismiss, so the dialog is still showing while it runs; if go throws, the
        // dialog stays open.
        activity.go();
        dialog.dismiss();
    }
}
