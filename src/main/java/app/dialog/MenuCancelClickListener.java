/*
 * Handles the bottom menu's cancel click. It either hands the dialog to the BottomDialog's
 * OnCancel callback or dismisses the dialog itself, never both. The callback and the dialog are
 * fetched through BottomDialog's static accessors at click time, so a callback set after
 * construction is still used.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Either hands the dialog to OnCancel or, when none is set, dismisses it here.
 */
public final class MenuCancelClickListener implements View.OnClickListener {
    public final BottomDialog bottomDialog;

    @Override
    public final void onClick(View it) {
        // When OnCancel is set, the dialog is not dismissed here; onDismiss must close it if that
        // is wanted.
        if (BottomDialog.getOnCancel(this.bottomDialog) != null) {
            BottomDialog.OnCancel onCancel = BottomDialog.getOnCancel(this.bottomDialog);
            if (onCancel == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            BaseDialog dialog = BottomDialog.getDialog(this.bottomDialog);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Only the dialog is passed; the clicked view it is not forwarded.
            onCancel.onDismiss(dialog);
        } else {
            BaseDialog dialog = BottomDialog.getDialog(this.bottomDialog);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            dialog.dismiss();
        }

    }

    public MenuCancelClickListener(BottomDialog bottomDialog) {
        this.bottomDialog = bottomDialog;
    }
}
