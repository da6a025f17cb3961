package app.ui.listener;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.PermissionUtils;

public class CameraPermissionClickListener implements DialogInterface.OnClickListener {

    private final MainMaxusWebActivity activity;

    public CameraPermissionClickListener(MainMaxusWebActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Passes the camera permission with code 10011 to ActivityCompat.requestPermissions. Whatever checks the outcome must
        // use the same code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PermissionUtils.REQUEST_CODE_PERMISSION);
    }

}
