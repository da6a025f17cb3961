/*
 * Passes the root view that a BaseDialog creates to BottomDialog.bindView so the list dialog can
 * bind its views; holds one BottomDialog fixed at construction.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ListBindViewListener implements BaseDialog.OnDialogCreateViewListener {
    public final BottomDialog bottomDialog;

    @Override
    public void onBindView(@org.jetbrains.annotations.NotNull View rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        this.bottomDialog.bindView(rootView);
    }

    public ListBindViewListener(BottomDialog bottomDialog) {
        this.bottomDialog = bottomDialog;
    }
}
