/*
 * When the bottom dialog is dismissed, this listener closes it and finishes the activity, so no
 * empty activity is left behind.
 */
package app.navi.dialog;

import app.dialog.BottomDialog;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.maplocation.ui.NaviDialogActivity;

/**
 * 导航对话框确认退出监听器。
 */
public class NaviDialogCloseListener implements BottomDialog.OnCancel {

	public final NaviDialogActivity activity;

	public NaviDialogCloseListener(NaviDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(BaseDialog baseDialog) {
		baseDialog.dismiss();
		activity.finish();
	}
}
