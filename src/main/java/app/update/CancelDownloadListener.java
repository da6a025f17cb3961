/*
 * Stops the running download when the user presses the download dialog's cancel button. It then
 * clears the manager's task reference, so the manager no longer holds that task.
 */
package app.update;

import android.content.DialogInterface;

public class CancelDownloadListener implements DialogInterface.OnClickListener
{
    private final UpdateManager manager;

    public CancelDownloadListener(UpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (manager.getDownloadTask() != null && !manager.getDownloadTask().isCancelled())
        {
            manager.getDownloadTask().cancel(true);
        }

        manager.setDownloadTask(null);
    }
}
