/*
 * Shows a one-button message dialog over a live activity.
 */
package app.device2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 简单的消息对话框
 */
public final class DialogHelper {

    /** 是否允许弹出对话框 */
    public static boolean canShow = true;

    /** 页面还在时弹出只有“确定”的消息框 */
    public static void show(Activity activity, String msg) {
        // A finishing or destroyed activity has no usable window for the dialog, so it is skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
