/*
 * Runs an optional wrapped click listener and then dismisses the BottomAlertDialog's dialog, so
 * every click closes the dialog once the wrapped listener returns, even when none was given.
 */
package app.dialog;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final BottomAlertDialog bottomAlertDialog;
    public final View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }

        BottomAlertDialog.getDialog(this.bottomAlertDialog).dismiss();
    }

    public DismissOnClickListener(BottomAlertDialog bottomAlertDialog, View.OnClickListener listener) {
        this.bottomAlertDialog = bottomAlertDialog;
        this.listener = listener;
    }
}
