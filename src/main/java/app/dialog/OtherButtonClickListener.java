/*
 * Each click pulls the event listener, the other-button listener, the dialog and
 * getBtnSelectPositive() from the builder at that moment, so changes made to the builder after
 * construction take effect. The event notice and the other-button action are independent: either,
 * both or neither may be set, and onConfirm always goes first.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a click by first reporting onConfirm with the positive button view to
 * OnDialogEventListener, if set, then running the other-button listener.
 */
public final class OtherButtonClickListener implements View.OnClickListener {
    public final IosDialogBuilder builder;

    @Override
    public final void onClick(View it) {
        if (this.builder.getOnButtonClick() != null) {
            OnDialogEventListener buttonClick = this.builder.getOnButtonClick();
            if (buttonClick == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // A null positive button here ends the click with an NPE before onConfirm or the
            // other-button listener is called.
            TextView button = this.builder.getBtnSelectPositive();
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // This comes before the dismiss in the else branch, so onConfirm runs while the dialog
            // is still showing when no other-button listener is set.
            buttonClick.onConfirm(dialog, button);
        }

        // The other-button listener is passed getBtnSelectPositive(), the clicked button. With no
        // such listener the click only dismisses; otherwise closing is left to that listener.
        if (this.builder.getOnOtherButtonClickListener() != null) {
            OnDialogClickListener listener = this.builder.getOnOtherButtonClickListener();
            if (listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            TextView button = this.builder.getBtnSelectPositive();
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            listener.onClick(dialog, button);
        } else {
            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            dialog.dismiss();
        }

    }

    /**
     * Only the builder is kept; nothing else is captured at construction.
     */
    public OtherButtonClickListener(IosDialogBuilder builder) {
        this.builder = builder;
    }
}
