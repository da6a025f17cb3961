/*
 * Test-screen click listener that logs and toasts when the application reports a top activity,
 * then brings the app to the front.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.common.BaseApplication;
import com.quaviza.ylhzapp.activity.TestActivity;

import app.device2.AppLog;
import app.device2.ToastHelper;
import app.device2.AppProcessUtils;

public class TestBackgroundClickListener implements View.OnClickListener {

    private final TestActivity activity;

    public TestBackgroundClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (BaseApplication.get().getTopActivity() != null) {
            AppLog.logDefault("限制后台启动APP");
            ToastHelper.showToast("叫个货车正在后台运行");
        }
        // The bring-to-front call runs in both cases; the top-activity check only adds the log and
        // toast.
        AppProcessUtils.bringAppToFront(activity.mContext);
    }
}
