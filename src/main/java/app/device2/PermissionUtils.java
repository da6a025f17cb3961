/*
 * Checks runtime permission state and shows a dialog that sends the user on toward settings when
 * permissions are missing.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quaviza.ylhzapp.R;

public final class PermissionUtils {
    public static final int REQUEST_CODE_PERMISSION = 10011;

    public static boolean hasPermissions(Context context, @androidx.annotation.NonNull String... perms) {
        // Before Android M, permissions are granted at install, so nothing is checked. The
        // null-context check therefore only runs on M and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // Every listed permission must be granted. An empty list passes.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty results array counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showGoToSettingsDialog(@androidx.annotation.NonNull Activity activity, String op) {
        // The positive button passes the activity to ApkInstaller.openSettings. The negative
        // button has no listener and only closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.warm_tips).setMessage(op).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApkInstaller.openSettings(activity);
            }
        }).setNegativeButton("暂不", null).show();
    }
}
