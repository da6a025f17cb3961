/*
 * Turns a dialog button press into a runtime permission request from TestActivity. The answer
 * arrives in the activity's onRequestPermissionsResult under
 * PermissionUtils.REQUEST_CODE_PERMISSION, so that handler must recognise this code.
 */
package app.ui.listener;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.quaviza.ylhzapp.activity.TestActivity;

import app.device2.PermissionUtils;

/**
 * Dialog button handler that asks only for the CAMERA permission under code 10011; which button
 * was pressed is ignored.
 */
public class TestCameraPermissionClickListener implements DialogInterface.OnClickListener {

    private final TestActivity activity;

    public TestCameraPermissionClickListener(TestActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // On platforms without runtime permissions, ActivityCompat reports the current grant state
        // to the callback instead of showing a prompt.
        ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA},PermissionUtils.REQUEST_CODE_PERMISSION);

    }
}
