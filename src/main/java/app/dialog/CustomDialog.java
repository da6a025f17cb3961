/*
 * Builds a BaseDialog from a layout resource with a fixed style and animation, shows it through
 * the activity's support fragment manager, and hands its root view to an optional bind listener.
 * build must run before show, since show and showDialog dereference the dialog and context that
 * build sets and fail through Intrinsics.throwNpe otherwise. The companion keeps one shared
 * current instance: showWithListener replaces it with a newly built dialog and shows it, and
 * dismiss closes whichever dialog is current. Root-view binding runs through
 * CustomDialogBindViewListener, which calls back into bindView.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.quaviza.cdialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * (自定义动画布局)
 */
public final class CustomDialog {
    /**
     * Null until build runs; show, showDialog and bindRootView fail through Intrinsics.throwNpe
     * while it is null, and setCancelable just skips it.
     */
    public BaseDialog dialog;
    /**
     * Set by build; supplies the support fragment manager that the dialog is shown with.
     */
    public AppCompatActivity context;
    /**
     * Fragment tag under which the dialog is added to the fragment manager.
     */
    public final String TAG = "CCB";
    public OnBindViewListener bindListener;
    /**
     * Defaults to false, so a freshly built dialog is not cancelable until setCancelable passes a
     * true flag on.
     */
    public boolean cancelable;
    /**
     * The null argument picks the constructor overload taking a DefaultConstructorMarker, which
     * ignores it and delegates to the no-arg constructor.
     */
    public static final CustomDialog.Companion Companion = new CustomDialog.Companion(null);
    /**
     * The one shared current dialog: showWithListener overwrites it and the companion's dismiss
     * acts on it, so only the most recently shown dialog is reachable that way.
     */
    @Nullable
    public static CustomDialog instance;

    public static final void setDialog(CustomDialog customDialog, BaseDialog dialog) {
        customDialog.dialog = dialog;
    }

    public static final BaseDialog getDialog(CustomDialog customDialog) {
        return customDialog.dialog;
    }

    public static final void setInstance(CustomDialog customDialog) {
        instance = customDialog;
    }

    /**
     * Lets the companion reach the private showDialog.
     */
    public static final void showInstance(CustomDialog customDialog) {
        customDialog.showDialog();
    }

    public static final CustomDialog getInstance() {
        return instance;
    }

    /**
     * Registers a listener so that, when the dialog creates its root view, bindView runs on this
     * instance.
     */
    private final void bindRootView() {
        BaseDialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        dialog.setOnRootView(new CustomDialogBindViewListener(this));
    }

    private final void afterBuild() {
    }

    /**
     * Creates a fresh BaseDialog on every call, so calling build twice replaces the earlier
     * dialog; the steps set layout, style, animation and the cancelable flag, then register the
     * root-view listener, and return this for chaining.
     */
    @NotNull
    public final CustomDialog build(@NotNull AppCompatActivity context, int layoutRes) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.dialog = new BaseDialog();
        BaseDialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        dialog.setLayoutId(layoutRes);
        BaseDialog styledDialog = this.dialog;
        if (styledDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        styledDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        BaseDialog animatedDialog = this.dialog;
        if (animatedDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        animatedDialog.setAnimResId(R.style.iOSDialogAnimStyle);
        BaseDialog cancelableDialog = this.dialog;
        if (cancelableDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The flag is copied into the dialog here; a later setCancelable call passes it on too.
        cancelableDialog.setCancelable(this.cancelable);
        // Registered as part of build, so the listener is in place before any show.
        this.bindRootView();
        return this;
    }

    /**
     * Shows only when the dialog is not yet added, not visible and not being removed, so repeated
     * calls while it is up do nothing.
     */
    private final void showDialog() {
        BaseDialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        if (!dialog.isAdded()) {
            BaseDialog visibleCheck = this.dialog;
            if (visibleCheck == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            if (!visibleCheck.isVisible()) {
                BaseDialog removingCheck = this.dialog;
                if (removingCheck == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (!removingCheck.isRemoving()) {
                    BaseDialog shownDialog = this.dialog;
                    if (shownDialog == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    AppCompatActivity context = this.context;
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    shownDialog.show(context.getSupportFragmentManager(), this.TAG);
                }
            }
        }

    }

    /**
     * Called by CustomDialogBindViewListener with the created root view; passes that view and the
     * dialog to the bind listener when one is set, and with none set leaves the inflated layout
     * unchanged.
     */
    public final void bindView(@NotNull View rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        OnBindViewListener listener = this.bindListener;
        if (listener != null) {
            if (listener == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            listener.onBindView(this.dialog, rootView);
        }

        this.afterBuild();
    }

    /**
     * True for null, empty, or the literal text "null"; for example isNull("null") is true, while
     * isNull(" ") is false because a single space is not empty.
     */
    public final boolean isNull(@Nullable String s) {
        return TextUtils.isEmpty(s) || Intrinsics.areEqual("null", s);
    }

    /**
     * Runs the same added, visible and removing checks as showDialog before showing, for instances
     * built and shown directly rather than through the companion.
     */
    public final void show() {
        BaseDialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        if (!dialog.isAdded()) {
            BaseDialog visibleCheck = this.dialog;
            if (visibleCheck == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            if (!visibleCheck.isVisible()) {
                BaseDialog removingCheck = this.dialog;
                if (removingCheck == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (!removingCheck.isRemoving()) {
                    BaseDialog shownDialog = this.dialog;
                    if (shownDialog == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    AppCompatActivity context = this.context;
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    shownDialog.show(context.getSupportFragmentManager(), this.TAG);
                }
            }
        }

    }

    @NotNull
    public final CustomDialog setOnBindView(@Nullable OnBindViewListener listener) {
        this.bindListener = listener;
        return this;
    }

    @NotNull
    public final CustomDialog setCancelable(boolean enable) {
        this.cancelable = enable;
        if (this.dialog != null) {
            this.dialog.setCancelable(enable);
        }
        return this;
    }

    public static final class Companion {
        /**
         * Shows the layout as a cancelable dialog with no bind listener.
         */
        public final void show(@NotNull AppCompatActivity context, int layoutRes) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.showWithListener(context, layoutRes, null, true);
        }

        /**
         * Does nothing when there is no current instance or it has no dialog; the current instance
         * stays set after dismissing.
         */
        public final void dismiss() {
            if (this.getCurrent() != null) {
                CustomDialog current = this.getCurrent();
                if (current == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                if (CustomDialog.getDialog(current) != null) {
                    CustomDialog shown = this.getCurrent();
                    if (shown == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    BaseDialog dialog = CustomDialog.getDialog(shown);
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    dialog.dismiss();
                }
            }

        }

        @Nullable
        public final CustomDialog getCurrent() {
            return CustomDialog.getInstance();
        }

        public final void setCurrent(@Nullable CustomDialog customDialog) {
            CustomDialog.setInstance(customDialog);
        }

        /**
         * Builds a new dialog, stores it as current, then sets the listener and cancelable flag
         * before showing, so bindView and the dialog see them; for example
         * showWithListener(activity, layout, null, false) shows a dialog that cannot be cancelled.
         */
        public final void showWithListener(@NotNull AppCompatActivity context, int layoutRes, @Nullable OnBindViewListener listener, boolean cancelable) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.setCurrent(new CustomDialog().build(context, layoutRes));
            CustomDialog current = this.getCurrent();
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            CustomDialog.showInstance(current.setOnBindView(listener).setCancelable(cancelable));
        }

        public Companion() {
        }

        /**
         * Marker overload used by the static initializer.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
