/*
 * Each click reads the listener, the dialog and the button from the builder at that moment.
 * Listeners assigned after this handler is made therefore still run, and a null dialog or button
 * at that point ends the click with an NPE. The event notice and the OK action are independent:
 * one, both or neither listener may be set, and the event notice always comes first.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a click by first reporting onDismiss with the other button view to
 * OnDialogEventListener, if set, then running the OK-button listener.
 */
public final class OkButtonClickListener implements View.OnClickListener {
    public final IosDialogBuilder builder;

    @Override
    public final void onClick(View it) {
        if (this.builder.getOnButtonClick() != null) {
            OnDialogEventListener buttonClick = this.builder.getOnButtonClick();
            if (buttonClick == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // getDialog is a static accessor on IosDialogBuilder. This read and the button read
            // are repeated in the OK step below rather than shared.
            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            TextView button = this.builder.getBtnSelectOther();
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // This runs before the OK step, so when no OK listener is set, the event listener sees
            // the dialog before dismiss is called.
            buttonClick.onDismiss(dialog, button);
        }

        // The OK listener is passed getBtnSelectOther(), the clicked button. With no OK listener
        // the click only dismisses the dialog; otherwise that listener must close it.
        if (this.builder.getOnOkButtonClickListener() != null) {
            OnDialogClickListener listener = this.builder.getOnOkButtonClickListener();
            if (listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            TextView button = this.builder.getBtnSelectOther();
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

    public OkButtonClickListener(IosDialogBuilder builder) {
        this.builder = builder;
    }
}
