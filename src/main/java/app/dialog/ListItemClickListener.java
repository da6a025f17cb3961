/*
 * Forwards list item clicks to the BottomDialog's item click callback, passing that dialog and the
 * clicked position; clicks are ignored when no callback is set.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * （列表项点击）
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomDialog bottomDialog;

    @Override
    public final void onItemClick(AdapterView<?> adv, View view, int position, long id) {
        if (BottomDialog.getItemClick(this.bottomDialog) != null) {
            OnItemClickListener itemClick = BottomDialog.getItemClick(this.bottomDialog);
            if (itemClick == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Whenever a callback is set the dialog must exist, otherwise the click fails through
            // Intrinsics.throwNpe.
            BaseDialog dialog = BottomDialog.getDialog(this.bottomDialog);
            if (dialog == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Only the position is passed on; the clicked view and row id are dropped.
            itemClick.onItemClick(dialog, position);
        }

    }

    public ListItemClickListener(BottomDialog bottomDialog) {
        this.bottomDialog = bottomDialog;
    }
}
