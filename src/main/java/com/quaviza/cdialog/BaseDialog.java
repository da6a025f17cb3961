package com.quaviza.cdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.quaviza.ylhzapp.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001:\u0002+,B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u001b\u001a\u00020\u00072\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J&\u0010\u001e\u001a\u0004\u0018\u00010\u00142\u0006\u0010\u001f\u001a\u00020 2\b\u0010!\u001a\u0004\u0018\u00010\"2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J\u000e\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020\u0004J\u0012\u0010&\u001a\u00020$2\b\u0010'\u001a\u0004\u0018\u00010\u0007H\u0002J\u000e\u0010(\u001a\u00020$2\u0006\u0010\u0019\u001a\u00020\u001aJ\u000e\u0010)\u001a\u00020$2\u0006\u0010\f\u001a\u00020\u0004J\u000e\u0010*\u001a\u00020$2\u0006\u0010\r\u001a\u00020\u000eR\u0012\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u0012\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u001c\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001c\u0010\u0013\u001a\u0004\u0018\u00010\u0014X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u000e\u0010\u0019\u001a\u00020\u001aX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006-", d2 = {"Lcom/quaviza/cdialog/BaseDialog;", "Landroidx/fragment/app/DialogFragment;", "()V", "animResId", "", "Ljava/lang/Integer;", "basedialog", "Landroid/app/Dialog;", "getBasedialog", "()Landroid/app/Dialog;", "setBasedialog", "(Landroid/app/Dialog;)V", "layoutId", "onRootView", "Lcom/quaviza/cdialog/BaseDialog$onDialogonCreateView;", "getOnRootView", "()Lcom/quaviza/cdialog/BaseDialog$onDialogonCreateView;", "setOnRootView", "(Lcom/quaviza/cdialog/BaseDialog$onDialogonCreateView;)V", "rootView", "Landroid/view/View;", "getRootView", "()Landroid/view/View;", "setRootView", "(Landroid/view/View;)V", "state", "Lcom/quaviza/cdialog/BaseDialog$STATE;", "onCreateDialog", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "setAnim", "", "animId", "setDialogWinsow", "dialog", "setDialogWinsowState", "setLayout", "setOnDialogonCreateViewListener", "STATE", "onDialogonCreateView", "cdialog_release"}, k = 1, mv = {1, 1, 15})
public final class BaseDialog extends DialogFragment {
    public HashMap _$_findViewCache;

    @Nullable
    public Dialog basedialog;

    @Nullable
    public View rootView;
    public Integer layoutId;

    @Nullable
    public OnDialogCreateViewListener onRootView;
    public Integer animResId = 0;
    public DialogStyle state = DialogStyle.NULL;

    public final void setRootView(@Nullable View view) {
        this.rootView = view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Nullable
    public final Dialog getBasedialog() {
        return this.basedialog;
    }

    @Nullable
    public final OnDialogCreateViewListener getOnRootView() {
        return this.onRootView;
    }

    public final void setAnimResId(int animId) {
        this.animResId = Integer.valueOf(animId);
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = Integer.valueOf(layoutId);
    }

    public final void setDialogStyle(@NotNull DialogStyle dialogStyle) {
        Intrinsics.checkParameterIsNotNull(dialogStyle, "state");
        this.state = dialogStyle;
    }

    public final void setBasedialog(@Nullable Dialog dialog) {
        this.basedialog = dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Nullable
    public final View getRootView() {
        return this.rootView;
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        setDialogWindow(dialog);
        this.basedialog = dialog;
        return dialog;
    }

    private final void setDialogWindow(Dialog dialog) {
        if (dialog != null) {
            if (this.state == DialogStyle.CUSTOM) {
                Window window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Window window2 = dialog.getWindow();
                if (window2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window2.getDecorView().setPadding(0, 0, 0, 0);
                Activity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                WindowManager windowManager = activity.getWindowManager();
                Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
                Display defaultDisplay = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams attributes = window2.getAttributes();
                Intrinsics.checkExpressionValueIsNotNull(defaultDisplay, "display");
                attributes.width = defaultDisplay.getWidth();
                window2.setAttributes(attributes);
            } else if (this.state == DialogStyle.BOTTOM) {
                Window window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Window window2 = dialog.getWindow();
                if (window2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window2.getDecorView().setPadding(0, 0, 0, 0);
                Activity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                WindowManager windowManager = activity.getWindowManager();
                Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
                Display defaultDisplay = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams attributes = window2.getAttributes();
                Intrinsics.checkExpressionValueIsNotNull(defaultDisplay, "display");
                attributes.width = defaultDisplay.getWidth();
                attributes.windowAnimations = R.style.bottomMenuAnim;
                window2.setGravity(Gravity.BOTTOM);
                window2.setWindowAnimations(R.style.bottomMenuAnim);
                window2.setAttributes(attributes);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Integer layoutId = this.layoutId;
        if (layoutId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.rootView = layoutInflater.inflate(layoutId.intValue(), null);
        Integer animResId = this.animResId;
        if (animResId == null || animResId.intValue() != 0) {
            Dialog dialog = getDialog();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
            Window window = dialog.getWindow();
            if (window == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Integer animId = this.animResId;
            if (animId != null) {
                window.setWindowAnimations(animId.intValue());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        OnDialogCreateViewListener onDialogCreateViewListener = this.onRootView;
        if (onDialogCreateViewListener != null) {
            if (onDialogCreateViewListener == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            View view = this.rootView;
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            onDialogCreateViewListener.onBindView(view);
        }
        return this.rootView;
    }

    public final void setOnDialogCreateViewListener(@NotNull OnDialogCreateViewListener onDialogCreateViewListener) {
        Intrinsics.checkParameterIsNotNull(onDialogCreateViewListener, "onRootView");
        this.onRootView = onDialogCreateViewListener;
    }

    public final void setOnRootView(@Nullable OnDialogCreateViewListener onDialogCreateViewListener) {
        this.onRootView = onDialogCreateViewListener;
    }

    public enum DialogStyle {
        BOTTOM,
        CUSTOM,
        NULL
    }

    public interface OnDialogCreateViewListener {
        void onBindView(@NotNull View view);
    }
}
