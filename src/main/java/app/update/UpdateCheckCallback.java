/*
 * Handles the server's reply to an update check on the main thread. A reply with status 1 and a
 * model, while the activity is still alive, is stored in the manager, which then shows the update
 * prompt and sets the app-wide new-version flag. Any other reply reports state 0 to the listener
 * and clears that flag. For a check the user started, it also shows a warning toast.
 */
package app.update;

import android.app.Activity;

import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.UpdateModel;

import app.core2.AppConfig;
import app.R;
import app.device2.ToastHelper;
import io.reactivex.functions.Consumer;

public class UpdateCheckCallback implements Consumer<Result<UpdateModel>>
{
    private final UpdateManager manager;
    private final Activity activity;
    private final boolean isManual;

    public UpdateCheckCallback(UpdateManager manager, Activity activity, boolean isManual)
    {
        this.manager = manager;
        this.activity = activity;
        this.isManual = isManual;
    }

    @Override
    public void accept(Result<UpdateModel> updateModelResult) throws Exception
    {
        if (updateModelResult.status == 1 && updateModelResult.data != null && !activity.isFinishing())
        {
            manager.setUpdateModel(updateModelResult.data);
            manager.showUpdateDialogFor(activity, isManual);
            AppConfig.hasNewVersion = true;
        }
        else
        {
            if (manager.getStateListener() != null)
            {
                manager.getStateListener().onStateChanged(0);
            }

            if (isManual)
            {
                ToastHelper.showToast(activity.getString(R.string.update_warn));
            }
            AppConfig.hasNewVersion = false;
        }
    }
}
