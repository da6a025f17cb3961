/*
 * Runs the wrapped click listener if one is given, then dismisses the BottomAlertDialog's dialog;
 * the dismissal comes after the listener returns, as in DismissOnClickListener.
 */
package app.dialog;

import android.view.View;

public class DismissOnClickWrapper implements View.OnClickListener {
    public final BottomAlertDialog bottomAlertDialog;
    public final View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }

        BottomAlertDialog.getDialog(this.bottomAlertDialog).dismiss();
    }

    public DismissOnClickWrapper(BottomAlertDialog bottomAlertDialog, View.OnClickListener listener) {
        this.bottomAlertDialog = bottomAlertDialog;
        this.listener = listener;
    }
}
