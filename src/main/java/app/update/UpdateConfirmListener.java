/*
 * Runs when the user accepts the update prompt. It opens the download dialog and removes any
 * stored record of an earlier refusal, so later automatic checks prompt again.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import app.device2.PrefsUtils;

public class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    private final UpdateManager manager;
    private final Activity activity;

    public UpdateConfirmListener(UpdateManager manager, Activity activity)
    {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        manager.showDownloadDialogFor(activity);
        PrefsUtils.clear(manager.cancelKey);
    }
}
