/*
 * Relays the root view created by a BaseDialog to the owning CustomDialog's bindView, which passes
 * it on to that dialog's bind listener; CustomDialog.bindRootView installs one per build.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * (绑定布局监听)
 */
public final class CustomDialogBindViewListener implements BaseDialog.OnDialogCreateViewListener {
    public final CustomDialog customDialog;

    @Override
    public void onBindView(@org.jetbrains.annotations.NotNull View rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        this.customDialog.bindView(rootView);
    }

    public CustomDialogBindViewListener(CustomDialog customDialog) {
        this.customDialog = customDialog;
    }
}
