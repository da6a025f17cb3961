/*
 * Caps a BottomDialog's list height after layout: on the first global layout pass it limits the
 * list to five eighths of the anchor view's height, keeping the list's own height when it already
 * fits.
 */
package app.dialog;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import kotlin.jvm.internal.Intrinsics;

/**
 * （调整布局高度）
 */
public final class ListHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BottomDialog bottomDialog;
    public final View anchorView;

    @Override
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Removed first so the adjustment runs only for the first layout pass.
        this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 列表最高为锚点视图高度的 5/8
        int maxHeight = this.anchorView.getHeight() * 5 / 8;
        ListView listMenu = BottomDialog.getListMenu(this.bottomDialog);
        if (listMenu == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        int menuHeight = listMenu.getHeight();
        // For example an 800 px anchor gives a 500 px cap, so a 640 px list shrinks to 500 while a
        // 300 px list keeps 300.
        int showHeight = maxHeight >= menuHeight ? menuHeight : maxHeight;
        ListView resizedMenu = BottomDialog.getListMenu(this.bottomDialog);
        if (resizedMenu == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Written into the existing layout params, so it applies when the list is next laid out.
        resizedMenu.getLayoutParams().height = showHeight;
    }

    public ListHeightAdjuster(BottomDialog bottomDialog, View anchorView) {
        this.bottomDialog = bottomDialog;
        this.anchorView = anchorView;
    }
}
