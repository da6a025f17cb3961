package app.dialog;

import com.quaviza.cdialog.BaseDialog;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread and dismisses the loading dialog.
 */
public final class DismissTimerTask extends TimerTask {
   public final LoadingDialog loadingDialog;

   @Override
   public void run() {
      BaseDialog dialog = LoadingDialog.getDialog(this.loadingDialog);
      dialog.dismiss();
   }

   public DismissTimerTask(LoadingDialog loadingDialog) {
      super();
      this.loadingDialog = loadingDialog;
   }
}
