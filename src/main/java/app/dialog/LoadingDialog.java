/*
 * Shows a loading spinner with an optional message in a BaseDialog fragment, configured through
 * chained setters. attachContext() must run first, because it creates the fragment that show(),
 * dismiss() and autoDismiss() use. Styling is applied only when the fragment's view is created:
 * ViewCreatedListener calls bindViews(), which finds the views and runs refreshView() with the
 * stored message, background and colors. Setters therefore take effect only if called before that.
 * Companion keeps one static instance, replaced by a fresh dialog on each showDialogWith() call,
 * and autoDismiss() schedules DismissTimerTask on a Timer to close the dialog later.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.cdialog.utils.LoadingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Timer;

public final class LoadingDialog {

    public AppCompatActivity context;
    public RelativeLayout layoutBody;
    public LoadingView progress;
    public BaseDialog dialog;
    public TextView msgView;
    /**
     * Created lazily by autoDismiss(); DismissTimerTask cancels it and sets it back to null after
     * firing.
     */
    public Timer cancelTimer;
    /**
     * Fragment manager tag used when adding the dialog.
     */
    public final String TAG = "CCB";
    public String msg;
    /**
     * Drawable resource id for the body background. The two colors below are color resource ids
     * resolved in refreshView(), not color values.
     */
    public int backRes;
    public int progressColor;
    public int msgColor;
    @Nullable
    public static LoadingDialog instance;
    public static final Companion Companion = new Companion();

    @NotNull
    public final LoadingDialog attachContext(@NotNull AppCompatActivity context) {
        this.context = context;
        this.dialog = new BaseDialog();
        this.dialog.setLayoutId(R.layout.dialog_load);
        this.dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        this.setCreateViewListener();
        return this;
    }

    @NotNull
    public final LoadingDialog autoDismiss(long time) {
        if (this.cancelTimer == null) {
            this.cancelTimer = new Timer();
        }

        // The delay is in milliseconds. Tasks scheduled twice share one Timer, and the first to
        // run cancels it, so the later task never runs.
        this.cancelTimer.schedule(new DismissTimerTask(this), time);
        return this;
    }

    @NotNull
    public final LoadingDialog setCancelable(boolean enable) {
        if (this.dialog != null) {
            this.dialog.setCancelable(enable);
        }

        return this;
    }

    @NotNull
    public final LoadingDialog setBckRes(int res) {
        this.backRes = res;
        return this;
    }

    @NotNull
    public final LoadingDialog setMsg(@Nullable String msg) {
        this.msg = msg;
        return this;
    }

    @NotNull
    public final LoadingDialog setProgressColor(int pColor) {
        this.progressColor = pColor;
        return this;
    }

    @NotNull
    public final LoadingDialog setMsgColor(int tColor) {
        this.msgColor = tColor;
        return this;
    }

    public final void bindViews(@NotNull View rootView) {
        this.msgView = rootView.findViewById(R.id.txt_info);
        this.layoutBody = rootView.findViewById(R.id.box_body);
        this.progress = rootView.findViewById(R.id.progress);
        this.refreshView();
    }

    private final void refreshView() {
        // Hides the message for null, empty or the literal text "null"; for example,
        // setMsg("null") shows no message.
        if (this.isNull(this.msg)) {
            this.msgView.setVisibility(View.GONE);
        } else {
            this.msgView.setVisibility(View.VISIBLE);
            this.msgView.setText(this.msg);
        }

        this.layoutBody.setBackgroundResource(this.backRes);
        // Colors are resolved from resource ids on each refresh.
        this.progress.setColor(this.context.getResources().getColor(this.progressColor));
        this.msgView.setTextColor(this.context.getResources().getColor(this.msgColor));
    }

    public final boolean isNull(@Nullable String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    private final void setCreateViewListener() {
        this.dialog.setOnDialogCreateViewListener(new ViewCreatedListener(this));
    }

    private final void showDialog() {
        // DialogFragment.show on a fragment that is already added fails, so showing is skipped
        // while the fragment is added, visible or being removed.
        if (!this.dialog.isAdded()) {
            if (!this.dialog.isVisible()) {
                if (!this.dialog.isRemoving()) {
                    this.dialog.show(this.context.getSupportFragmentManager(), this.TAG);
                }
            }
        }

    }

    /**
     * Same guarded show as showDialog(), exposed for callers holding the instance.
     */
    public final void show() {
        if (!this.dialog.isAdded()) {
            if (!this.dialog.isVisible()) {
                if (!this.dialog.isRemoving()) {
                    this.dialog.show(this.context.getSupportFragmentManager(), this.TAG);
                }
            }
        }

    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    public static final BaseDialog getDialog(LoadingDialog loadingDialog) {
        return loadingDialog.dialog;
    }

    /**
     * These defaults apply until setBckRes, setProgressColor or setMsgColor override them.
     */
    public LoadingDialog() {
        this.backRes = R.drawable.rect_selectdialog_ios_bkg_light;
        this.msgColor = this.progressColor = R.color.dark;
    }



    public static final class Companion {
        /**
         * Replaces the static instance each time, so Companion.dismiss() only reaches the newest
         * dialog; an earlier one still showing is no longer referenced here.
         */
        public final void showDialogWith(@NotNull AppCompatActivity context, @Nullable String msg, @Nullable Integer bckRes, boolean cancelable) {
            setInstance((new LoadingDialog()).attachContext(context));
            LoadingDialog loadingDialog = getInstance();
            loadingDialog.setMsg(msg).setCancelable(cancelable);
            loadingDialog.showDialog();
        }

        public final void showWithMessage(@NotNull AppCompatActivity context, @NotNull String msg) {
            this.showDialogWith(context, msg, null, false);
        }

        public final void show(@NotNull AppCompatActivity context) {
            this.showDialogWith(context, null, null, false);
        }

        /**
         * Does nothing when no dialog has been shown through the Companion.
         */
        public final void dismiss() {
            if (getInstance() != null) {
                LoadingDialog loadingDialog = getInstance();
                if (LoadingDialog.getDialog(loadingDialog) != null) {
                    LoadingDialog.getDialog(loadingDialog).dismiss();
                }
            }

        }

        @Nullable
        public final LoadingDialog getInstance() {
            return LoadingDialog.instance;
        }

        public final void setInstance(@Nullable LoadingDialog loadingDialog) {
            LoadingDialog.instance = loadingDialog;
        }

        public Companion() {
        }
    }


}
