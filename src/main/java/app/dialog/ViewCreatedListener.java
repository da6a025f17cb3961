/*
 * Forwards BaseDialog's view-created callback to LoadingDialog.bindViews, so the loading views are
 * looked up and styled once the layout exists.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public final class ViewCreatedListener implements BaseDialog.OnDialogCreateViewListener {
   public final LoadingDialog loadingDialog;

   @Override
   public void onBindView(@NotNull View rootView) {
      this.loadingDialog.bindViews(rootView);
   }

   public ViewCreatedListener(LoadingDialog loadingDialog) {
      this.loadingDialog = loadingDialog;
   }
}
