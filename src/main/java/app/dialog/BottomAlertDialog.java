/*
 * Builds an alert dialog from an inflated layout whose title, message and two buttons all start
 * hidden. builder() must run first, because it creates the dialog and looks up every view that the
 * setters touch. Each setter fills in text or a listener and raises a flag. show() reads those
 * flags in applyVisibility() to decide which views appear, then shows the window. Button clicks go
 * through inner listeners that dismiss the dialog before calling the caller's listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device2.ViewUtils;

public class BottomAlertDialog {
    public Context context;
    public Dialog dialog;
    public LinearLayout lLayout_bg;
    public TextView txt_title;
    public TextView txt_msg;
    public Button btn_neg;
    public Button btn_pos;
    /**
     * Default display, read once in the constructor; builder() sizes the panel from its width.
     */
    public Display display;
    /**
     * These flags are set by the matching setters and read only in applyVisibility(). Nothing
     * resets them, so a later show() keeps earlier choices.
     */
    public boolean showTitle = false;
    public boolean hasMessage = false;
    public boolean hasPositive = false;
    public boolean hasNegative = false;

    public BottomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public BottomAlertDialog builder() {
// 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_customealertdialog, null);

// 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        txt_title = view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);

        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);


        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);



// 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        // The panel width set below is 85% of the display width, truncated to int: a 1080 px
        // display gives 918 px. Its height wraps the content.
        dialog.setContentView(view);

// 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Moves the window vertically by the value ViewUtils.dp2px returns for 220. show() sets
        // top gravity, so the offset counts down from the top edge.
        layoutParams.y = ViewUtils.dp2px(context, 220);
//必须在上一句之后
        window.setAttributes(layoutParams);


        return this;
    }

    public BottomAlertDialog setTitle(String title) {
        showTitle = true;
        // Only an exact empty string is replaced by the fixed default text; null is passed to
        // setText unchanged. The other setters apply the same rule.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    public BottomAlertDialog setTitleWithColor(String title,int color) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        // The color is a color int passed straight to setTextColor, not a resource id.
        txt_title.setTextColor(color);
        return this;
    }

    public BottomAlertDialog setMsg(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }

        return this;
    }

    public BottomAlertDialog setMessageWithColor(String msg,int color) {
        hasMessage = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        txt_msg.setTextColor(color);
        return this;
    }

    /**
     * Both cancel methods pass straight to Dialog.setCancelable, which needs builder() to have
     * created the dialog.
     */
    public BottomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BottomAlertDialog setCancelableOption(boolean canCancelByBackAndTouch) {
        dialog.setCancelable(canCancelByBackAndTouch);
        return this;
    }


    public BottomAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }

        // A later call replaces the listener set by an earlier one.
        btn_pos.setOnClickListener(new DismissOnClickListener(listener));
        return this;
    }


    public BottomAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new DismissOnClickWrapper(listener));
        return this;
    }


    /**
     * Runs at show time, so setters may be called in any order after builder(). With neither a
     * title nor a message, the title shows a fixed default text. If no button setter ran, only the
     * positive button shows, with default text, the single-button background and a dismiss-only
     * click. Otherwise exactly the buttons whose setters ran become visible.
     */
    private void applyVisibility() {
        // show a default title when neither title nor message was set
        if (!showTitle && !hasMessage) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!hasPositive && !hasNegative) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new DismissOnlyClickListener());
        }

        if (hasPositive && hasNegative) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);

        }

        if (hasPositive && !hasNegative) {
            btn_pos.setVisibility(View.VISIBLE);

        }

        if (!hasPositive && hasNegative) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Visibility is applied before the dialog appears. Gravity is set on the window afterwards,
     * moving it to the top, where the y offset from builder() applies.
     */
    public void show() {
        applyVisibility();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.TOP);
    }

    /**
     * The null check covers an instance whose builder() never ran, where dialog is still null.
     */
    public void dismissIfShowing() {
        if (null!=dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Static accessor returning the underlying Dialog, which is null before builder() runs.
     */
    public static Dialog getDialog(BottomAlertDialog bottomAlertDialog) {
        return bottomAlertDialog.dialog;
    }


    /**
     * Dismisses first, then forwards the click, so the listener runs with the dialog already
     * dismissed; with a null listener the click only dismisses.
     */
    private class DismissOnClickListener implements View.OnClickListener {
        View.OnClickListener wrapped;

        public DismissOnClickListener(View.OnClickListener listener) {
            this.wrapped = listener;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (wrapped != null) {
                wrapped.onClick(v);
            }
        }
    }

    /**
     * Same dismiss-then-forward behavior as DismissOnClickListener; the negative button uses this
     * one.
     */
    private class DismissOnClickWrapper implements View.OnClickListener {
        View.OnClickListener wrapped;

        public DismissOnClickWrapper(View.OnClickListener listener) {
            this.wrapped = listener;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (wrapped != null) {
                wrapped.onClick(v);
            }
        }
    }

    /**
     * Installed only for the default single button, where there is no caller listener to forward
     * to.
     */
    private class DismissOnlyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }


}
