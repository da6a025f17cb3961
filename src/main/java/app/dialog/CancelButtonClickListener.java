/*
 * Handles clicks on the builder's negative button and can notify two listeners in turn. If an
 * event listener is set, it gets onCancel first. Then the cancel-button listener runs, or the
 * dialog is dismissed when there is none. The listeners and views are read from the builder on
 * every click, so ones set after this object is made still apply.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a click by first reporting onCancel with the negative button view to
 * OnDialogEventListener, if set, then running the cancel-button listener.
 */
public final class CancelButtonClickListener implements View.OnClickListener {
    public final IosDialogBuilder builder;

    @Override
    public final void onClick(View it) {
        // Each getter is read again after this test; the inner null checks throw only if the value
        // changed between the two reads.
        if (this.builder.getOnButtonClick() != null) {
            OnDialogEventListener buttonClick = this.builder.getOnButtonClick();
            if (buttonClick == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // getDialog is a static accessor on the builder. A null dialog here stops the click
            // with an NPE before onCancel runs.
            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            TextView button = this.builder.getBtnSelectNegative();
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // This runs before the dismiss below, so onCancel still sees the dialog showing when
            // no cancel listener is set.
            buttonClick.onCancel(dialog, button);
        }

        // With no cancel listener the click just dismisses the dialog; when one is set, closing
        // the dialog is left to that listener.
        if (this.builder.getOnCancelButtonClickListener() != null) {
            OnDialogClickListener listener = this.builder.getOnCancelButtonClickListener();
            if (listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            BaseDialog dialog = IosDialogBuilder.getDialog(this.builder);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            TextView button = this.builder.getBtnSelectNegative();
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Passes getBtnSelectNegative() rather than the view it, so this gets the same view
            // that onCancel got.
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

    public CancelButtonClickListener(IosDialogBuilder builder) {
        this.builder = builder;
    }
}
