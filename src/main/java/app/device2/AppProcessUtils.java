/*
 * Brings the app's existing task forward by restarting its launcher intent with REORDER_TO_FRONT.
 * A package without a launch intent is left alone.
 */
package app.device2;

import android.content.Context;
import android.content.Intent;

/**
 * 应用进程与任务栈
 */
public final class AppProcessUtils {

    /** 把应用的任务栈带回前台：用启动 Intent 重排到前面，不新建页面 */
    public static void bringAppToFront(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
