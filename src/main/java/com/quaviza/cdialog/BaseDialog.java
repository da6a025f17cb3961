/*
 * A DialogFragment whose layout, window animation, placement style and view-binding callback are
 * all set through setters before it is shown. onCreateDialog runs first: it shapes the window
 * according to the chosen DialogStyle and stores the dialog in basedialog. onCreateView runs next:
 * it inflates the layout, applies any nonzero animation resource, and hands the inflated root to
 * the listener. Child views found by id are kept in viewCache, which is emptied in onDestroyView.
 * setLayoutId must be called before the view is created, because a null layoutId makes
 * onCreateView throw a NullPointerException.
 */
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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class BaseDialog extends DialogFragment {
    /**
     * Maps Integer view ids to the View found for them. It is created lazily on the first lookup,
     * so it stays null until findCachedViewById runs.
     */
    public HashMap viewCache;

    @Nullable
    public Dialog basedialog;

    @Nullable
    public View rootView;
    /**
     * Has no default value and must be set before onCreateView runs.
     */
    public Integer layoutId;

    @Nullable
    public OnDialogCreateViewListener onRootView;
    /**
     * The value 0 means the window animation is left as the style set it, and any other value
     * replaces it in onCreateView.
     */
    public Integer animResId = 0;
    /**
     * With NULL the window keeps its defaults, and only the cancel settings at the end of
     * setDialogWindow apply.
     */
    public DialogStyle state = DialogStyle.NULL;

    public final void setRootView(@Nullable View view) {
        this.rootView = view;
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view when one is stored. On a miss it searches getView() and caches the
     * result. It returns null without caching when the fragment has no view yet. A null result
     * from findViewById is stored, but it reads back as a miss, so that id is searched again on
     * the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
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
        // Emptying the cache stops views from the destroyed hierarchy being returned once the view
        // is created again.
        clearFindViewByIdCache();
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
        // The window is configured before the dialog is published in basedialog and returned to
        // the framework.
        setDialogWindow(dialog);
        this.basedialog = dialog;
        return dialog;
    }

    /**
     * CUSTOM and BOTTOM both set a translucent status bar, remove the decor view padding, and
     * widen the window to the display width. BOTTOM also pins the window to the bottom edge and
     * uses bottomMenuAnim. Both styles need getActivity() to be non-null, otherwise they throw a
     * NullPointerException.
     */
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
                // With the decor padding at zero, the content can reach the screen edges once the
                // width matches the display.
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
                // The changed width only takes effect once the attributes are written back to the
                // window.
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
                // The animation is set both in the attributes and through setWindowAnimations, and
                // the attributes are applied afterwards.
                attributes.windowAnimations = R.style.bottomMenuAnim;
                window2.setGravity(Gravity.BOTTOM);
                window2.setWindowAnimations(R.style.bottomMenuAnim);
                window2.setAttributes(attributes);
            }
            // Applies to every style, NULL included: the back key dismisses the dialog, but
            // touches outside it do not.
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
        // The layout is inflated with a null parent, so the root view's layout parameters are not
        // resolved against a container.
        this.rootView = layoutInflater.inflate(layoutId.intValue(), null);
        Integer animResId = this.animResId;
        // The override is skipped only when animResId is exactly 0. For example, setAnimResId(5)
        // makes the window use resource 5. That override wins even over bottomMenuAnim, because
        // onCreateView runs after onCreateDialog.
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
        // The listener receives the freshly inflated root every time the view is created, so it
        // binds again whenever the view is recreated.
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

    /**
     * Rejects null, whereas setOnRootView accepts null and can clear the listener.
     */
    public final void setOnDialogCreateViewListener(@NotNull OnDialogCreateViewListener onDialogCreateViewListener) {
        Intrinsics.checkParameterIsNotNull(onDialogCreateViewListener, "onRootView");
        this.onRootView = onDialogCreateViewListener;
    }

    public final void setOnRootView(@Nullable OnDialogCreateViewListener onDialogCreateViewListener) {
        this.onRootView = onDialogCreateViewListener;
    }

    /**
     * Selects the window setup in setDialogWindow; NULL is the default.
     */
    public enum DialogStyle {
        BOTTOM,
        CUSTOM,
        NULL
    }

    /**
     * A callback for binding the content views after inflation and before the root is returned.
     */
    public interface OnDialogCreateViewListener {
        void onBindView(@NotNull View view);
    }
}
