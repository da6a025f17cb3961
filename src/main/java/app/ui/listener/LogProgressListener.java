/*
 * Update-state listener that writes each state code to the default log as decimal text; one
 * stateless shared INSTANCE serves every caller.
 */
package app.ui.listener;

import app.update.UpdateManager.UpdateStateListener;
import app.device2.AppLog;

public final class LogProgressListener implements UpdateStateListener {
  public static final LogProgressListener INSTANCE = new LogProgressListener();

  @Override
  public final void onStateChanged(int state) {
    AppLog.logDefault(String.valueOf(state));
  }

}
