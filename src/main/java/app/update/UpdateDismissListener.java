/*
 * Handles the update prompt's negative button. It reports state 2 to the listener. It then either
 * exits the app for an enforced update, or closes the prompt and stores the version-and-day key
 * that makes automatic checks skip this version today.
 */
package app.update;

import android.content.DialogInterface;

import com.quaviza.common.BaseApplication;

import app.device2.PrefsUtils;

public class UpdateDismissListener implements DialogInterface.OnClickListener
{
    private final UpdateManager manager;

    public UpdateDismissListener(UpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (manager.getStateListener() != null)
        {
            manager.getStateListener().onStateChanged(2);
        }

        if (manager.getUpdateModel().isEnforce())
        { // 为true 强制更新, 强制退出app
            BaseApplication.get().AppExit();
        }
        else
        {
            dialog.dismiss();
            PrefsUtils.set(manager.cancelKey, manager.getUpdateKey());
        }
    }
}
