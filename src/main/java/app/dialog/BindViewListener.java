/*
 * Hands each root view that a BaseDialog creates to the IosDialogBuilder given at construction,
 * whose bindViews then wires up the dialog's views.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * (绑定布局监听)
 */
public final class BindViewListener implements BaseDialog.OnDialogCreateViewListener {
    public final IosDialogBuilder builder;

    @Override
    public void onBindView(@org.jetbrains.annotations.NotNull View rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        this.builder.bindViews(rootView);
    }

    public BindViewListener(IosDialogBuilder builder) {
        this.builder = builder;
    }
}
