package app.ui.listener;

import android.content.DialogInterface;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.ApkInstaller;

public class AppSettingsCancelClickListener implements DialogInterface.OnClickListener {
    private final MainMaxusWebActivity activity;

    public AppSettingsCancelClickListener(MainMaxusWebActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Despite the cancel name, this also opens app settings, exactly like
        // AppSettingsDialogClickListener.
        ApkInstaller.openAppSettings(activity);
    }

}
