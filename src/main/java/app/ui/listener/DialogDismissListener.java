/*
 * Dialog click callback whose only action is to dismiss the dialog that fired it.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import app.dialog.OnDialogClickListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialogDismissListener implements OnDialogClickListener {

    @Override
    public void onClick(@NotNull BaseDialog dialog, @NotNull View v) {
        // Throws before dismissing if either argument is null.
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(v, "v");
        dialog.dismiss();
    }
}
