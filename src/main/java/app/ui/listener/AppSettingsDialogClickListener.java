/*
 * Dialog button handler that sends the user to the app's settings screen through
 * ApkInstaller.openAppSettings, using the activity captured at construction.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.ApkInstaller;

public class AppSettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final MainMaxusWebActivity activity;

    public AppSettingsDialogClickListener(MainMaxusWebActivity activity) {

        this.activity = activity;
    }

    /**
     * The button index is ignored, so every button wired to this listener does the same thing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Confirming opens the app settings screen, the same action as
        // StorageAppSettingsClickListener.
        ApkInstaller.openAppSettings(activity);
    }

}
