/*
 * Dialog button handler that sends the user to the system overlay-permission screen for this
 * package and then closes the dialog. The screen is started for a result under the activity's
 * floatWindowRequestCode, so the activity can tell this return apart from other results.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.TestActivity;

import app.dialog.OnDialogClickListener;

import org.jetbrains.annotations.NotNull;

/**
 * 悬浮窗权限：打开本应用的"在其他应用上层显示"设置，返回时由 TestActivity 按 floatWindowRequestCode 再显示悬浮窗
 */
public class FloatWindowPermissionClickListener implements OnDialogClickListener {

    private final TestActivity activity;

    public FloatWindowPermissionClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NotNull BaseDialog dialog, @NotNull View v) {
        // The package: URI opens the setting for this app only, not the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, activity.floatWindowRequestCode);
        dialog.dismiss();
    }
}
