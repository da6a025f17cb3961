package app.ui.listener;

import android.Manifest;
import android.content.DialogInterface;

import b.j.c.b_2;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

public class CameraPermissionClickListener implements DialogInterface.OnClickListener {

    private final MainMaxusWebActivity activity;

    public CameraPermissionClickListener(MainMaxusWebActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Passes the camera permission with code 10011 to b_2.a. Whatever checks the outcome must
        // use the same code.
        b_2.a(activity, new String[]{Manifest.permission.CAMERA}, 10011);
    }

}
