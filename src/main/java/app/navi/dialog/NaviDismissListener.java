/*
 * Finishes the activity once a dialog goes away. It is attached to the download offers, so either
 * button ends the activity.
 */
package app.navi.dialog;

import android.content.DialogInterface;

import com.quaviza.maplocation.ui.NaviDialogActivity;

/**
 * 对话框消失监听。
 */
public class NaviDismissListener implements DialogInterface.OnDismissListener {

    public final NaviDialogActivity activity;

    public NaviDismissListener(NaviDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
