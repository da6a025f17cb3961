package app.ui.listener;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.activity.TestActivity;

import app.dialog.OnItemClickListener;
import app.core2.AppConfig;
import app.device2.ToastHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Test menu: each index maps to one speech-synthesizer action; indexes outside 0 to 5 do nothing.
 */
public class TestMenuItemClickListener implements OnItemClickListener {

    private final TestActivity activity;

    public TestMenuItemClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NotNull BaseDialog dialog, int index) {
        switch (index) {
            case 0:
                activity.getTtsSyntherizer().enqueue("为了正常使用,需要获取相机权限，否则应用可能无法正常使用", 1, false);
                break;
            case 1:
                activity.getTtsSyntherizer().pause(true);
                break;
            case 2:
                activity.getTtsSyntherizer().resume();
                break;
            case 3:
                activity.getTtsSyntherizer().stop(true);
                break;
            case 4:
                ToastHelper.showToast("" + activity.getTtsSyntherizer().currentPlayState().getState());
                break;
            case 5:
                // XOR with true flips the flag. The toast and the stop call below both read the
                // value after the flip.
                AppConfig.speechMuted ^= true;
                ToastHelper.showToast(AppConfig.speechMuted ? "已关闭" : "已开启");
                // Speech is stopped only when the flag has just become true (broadcast off); turning
                // it back on starts nothing.
                if (AppConfig.speechMuted) {
                    activity.getTtsSyntherizer().stop(true);
                }

                break;
            default:
                break;
        }
    }
}
