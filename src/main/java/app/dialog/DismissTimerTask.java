package app.dialog;

import com.quaviza.cdialog.BaseDialog;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, dismisses the loading dialog and ends the Timer's thread.
 */
public final class DismissTimerTask extends TimerTask {
   public final LoadingDialog loadingDialog;

   @Override
   public void run() {
      BaseDialog dialog = LoadingDialog.getDialog(this.loadingDialog);
      dialog.dismiss();
      this.loadingDialog.cancelTimer.cancel();
      this.loadingDialog.cancelTimer = null;
   }

   public DismissTimerTask(LoadingDialog loadingDialog) {
      super();
      this.loadingDialog = loadingDialog;
   }
}
