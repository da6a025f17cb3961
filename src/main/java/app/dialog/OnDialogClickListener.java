/*
 * Callback for a click on a view inside a given BaseDialog.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public interface OnDialogClickListener {
    void onClick(@NotNull BaseDialog dialog, @NotNull View v);
}
