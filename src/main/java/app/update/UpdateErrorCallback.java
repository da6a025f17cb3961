/*
 * Handles a failed update check. Like a reply without an update, it reports state 0 to the
 * listener and clears the app-wide new-version flag, then logs the throwable with its message.
 */
package app.update;

import app.core2.AppConfig;
import app.device2.AppLog;
import io.reactivex.functions.Consumer;

public class UpdateErrorCallback implements Consumer<Throwable>
{
    private final UpdateManager manager;

    public UpdateErrorCallback(UpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception
    {
        if (manager.getStateListener() != null)
        {
            manager.getStateListener().onStateChanged(0);
        }
        AppConfig.hasNewVersion = false;
        AppLog.logError(throwable, throwable.getMessage());
    }
}
