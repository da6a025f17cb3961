/*
 * Dismisses the BottomAlertDialog's dialog on any click and does nothing else; the dialog must
 * already exist by then.
 */
package app.dialog;

import android.view.View;

public class DismissOnlyClickListener implements View.OnClickListener {
    public final BottomAlertDialog bottomAlertDialog;

    @Override
    public void onClick(View v) {
        BottomAlertDialog.getDialog(this.bottomAlertDialog).dismiss();
    }

    public DismissOnlyClickListener(BottomAlertDialog bottomAlertDialog) {
        this.bottomAlertDialog = bottomAlertDialog;
    }
}
