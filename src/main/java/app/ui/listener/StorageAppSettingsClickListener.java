/*
 * Dialog button handler for MainMaxusWebActivity that opens this app's system settings page
 * through ApkInstaller.openAppSettings. The dialog and button arguments are ignored, and the
 * dialog is not dismissed here.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.ApkInstaller;

public class StorageAppSettingsClickListener implements DialogInterface.OnClickListener {
    private final MainMaxusWebActivity activity;

    public StorageAppSettingsClickListener(MainMaxusWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Opens app settings after storage access was refused, exactly like
        // AppSettingsDialogClickListener.
        ApkInstaller.openAppSettings(activity);
    }

}
