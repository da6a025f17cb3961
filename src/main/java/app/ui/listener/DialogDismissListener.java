package app.ui.listener;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import app.dialog.OnDialogClickListener;

import f.l.b.I;

import i.c.a.d_2;

/**
 * Closes the dialog and does nothing else.
 */
public final class DialogDismissListener implements OnDialogClickListener {

    @Override
    public void onClick(@d_2 BaseDialog dialog, @d_2 View v) {
        I.q(dialog, "dialog");
        I.q(v, "v");
        dialog.dismiss();
    }
}
