/*
 * Callback with three events, confirm, cancel and dismiss, each receiving the BaseDialog and the
 * view involved.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public interface OnDialogEventListener {
    void onConfirm(@NotNull BaseDialog dialog, @NotNull View v);

    void onCancel(@NotNull BaseDialog dialog, @NotNull View v);

    void onDismiss(@NotNull BaseDialog dialog, @NotNull View v);
}
