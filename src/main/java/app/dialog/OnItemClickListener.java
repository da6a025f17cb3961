/*
 * Callback reporting which item id was clicked in a BaseDialog.
 */
package app.dialog;

import com.quaviza.cdialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public interface OnItemClickListener {
    void onItemClick(@NotNull BaseDialog dialog, int itemId);
}
