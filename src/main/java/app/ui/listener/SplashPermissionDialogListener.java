/*
 * Dialog click callback for the splash screen that asks the system for the activity's
 * needPermissions and then closes the dialog.
 */
package app.ui.listener;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.SplashActivity;

import app.device2.PermissionUtils;
import app.dialog.OnDialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SplashPermissionDialogListener implements OnDialogClickListener {

    private final SplashActivity activity;

    public SplashPermissionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NotNull BaseDialog dialog, @NotNull View v) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Same code 10011 as TestCameraPermissionClickListener passes.
        ActivityCompat.requestPermissions(activity, activity.needPermissions, PermissionUtils.REQUEST_CODE_PERMISSION);
        // requestPermissions only starts the system prompt, and the result arrives later in the
        // activity's onRequestPermissionsResult under this request code, so the dialog can close
        // right away.
        dialog.dismiss();
    }
}
