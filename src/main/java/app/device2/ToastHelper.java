/*
 * Shows short toasts with the application context from any thread, and sets a dialog's private
 * showing flag. On the main thread the toast shows at once; other threads post it to a main-looper
 * handler, so it appears when the main queue reaches it.
 */
package app.device2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quaviza.common.BaseApplication;

import java.lang.reflect.Field;

/**
 * 在主线程弹出 Toast
 */
public final class ToastHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.get(), msg, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(BaseApplication.get(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showErrorToast() {
        show("请求失败，请稍后重试");
    }

    public static void showNetworkError() {
        show("网络异常，请检查网络设置");
    }

    /**
     * 控制点击对话框按钮后是否关闭：false 时按钮点击不再关闭对话框，true 时恢复。
     */
    public static void setDialogClosable(DialogInterface dialog, boolean closable) {
        try {
            // Writes closable into Dialog's private mShowing field by reflection. Any Exception,
            // such as a missing field or a non-Dialog argument, is printed and swallowed rather
            // than passed to the caller.
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
