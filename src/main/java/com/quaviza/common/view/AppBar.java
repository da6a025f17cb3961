/*
 * Builds a white title bar in code as a RelativeLayout, with a back image button at the left and a
 * bold, single-line title centered over the whole bar. Later calls can add a hidden close button
 * beside the back button, add a right-side text button, add a right-side menu button that is
 * created only once, or replace the back button with a cancel text button. Button widths wrap
 * their content and heights fill the bar, with horizontal padding shared through dimen_16dp.
 */
package com.quaviza.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.quaviza.ylhzapp.R;

/**
 * APP顶部导航栏，添加按钮时将自动处理按钮的位置
 */

public class AppBar extends RelativeLayout {

    public TextView tvTitle;
    public AppCompatImageButton backButton;
    public TextView button;
    public AppCompatImageButton menuButton;

    /**
     * Pixel padding read once in the constructor; getDimensionPixelOffset drops any fractional
     * pixel, so 16dp at density 1.5 becomes 24 px.
     */
    public int dimen_16dp;

    /**
     * Both shorter constructors delegate to the three-argument one, so every instance builds the
     * same back button and title.
     */
    public AppBar(Context context) {
        this(context, null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(Color.WHITE);
        dimen_16dp = getResources().getDimensionPixelOffset(R.dimen.dimen_16dp);

        // MATCH_PARENT height lets the back button's touch area span the full bar height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        backButton = new AppCompatImageButton(context);
        // addCloseButton anchors its close button RIGHT_OF this id. After showCancelButton removes
        // this view, that anchor is no longer among the children.
        backButton.setId(R.id.btn_app_bar_back);
        backButton.setImageResource(R.drawable.abc_ic_ab_back_material);
        backButton.setBackgroundResource(R.drawable.abc_item_background_holo_light);
        backButton.setPadding(dimen_16dp, 0, dimen_16dp, 0);
        addView(backButton, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the whole parent rather than between the buttons, so the title stays at
        // mid-bar whichever side buttons are present.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setSingleLine();
        // Width is capped at 8 ems, so longer titles stay on one line and end with an ellipsis.
        tvTitle.setMaxEms(8);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvTitle, layoutParams);
    }

    /**
     * 设置返回按钮监听事件
     *
     * @param backListener
     */
    public void setBtnBackListener(final OnClickListener backListener) {
        backButton.setOnClickListener(backListener);
    }

    /**
     * 在返回按钮右侧添加关闭按钮，初始不可见
     *
     * @param listener
     */
    public View addCloseButton(final OnClickListener listener) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Placed right of the back button by its id. The button starts INVISIBLE and is returned,
        // so the caller toggles its visibility.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_app_bar_back);
        AppCompatImageButton closeButton = new AppCompatImageButton(getContext());
        closeButton.setImageResource(R.drawable.abc_ic_clear_material);
        closeButton.setBackgroundResource(R.drawable.abc_item_background_holo_light);
        // No left padding, so the close icon sits tight against the back button's right padding.
        closeButton.setPadding(0, 0, dimen_16dp, 0);
        closeButton.setVisibility(INVISIBLE);
        addView(closeButton, layoutParams);
        closeButton.setOnClickListener(listener);
        return closeButton;
    }

    /**
     * 设置返回按钮的可见性
     *
     * @param visibility
     */
    public void setBtnBackVisibility(final int visibility) {
        backButton.setVisibility(visibility);
    }

    /**
     * 设置菜单按钮的可见性
     *
     * @param visibility
     */
    public void setMenuVisibility(final int visibility) {
        // Before setMenuListener has created the menu button, this call does nothing.
        if (menuButton != null) {
            menuButton.setVisibility(visibility);
        }
    }

    /**
     * 设置Title
     *
     * @param title
     */
    public void setTitle(final CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * 添加右侧文字按钮
     */
    public void addTextButton(final CharSequence text, final int color, final OnClickListener listener) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        // Each call adds another view and overwrites the button field, so updateTextButton reaches
        // only the most recently added text button.
        button = new TextView(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setText(text);
        button.setPadding(dimen_16dp, 0, dimen_16dp, 0);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setBackgroundResource(R.drawable.abc_item_background_holo_light);
        button.getPaint().setFakeBoldText(true);
        addView(button, layoutParams);
        button.setOnClickListener(listener);
    }

    public void updateTextButton(String title, int color) {
        if (button != null) {
            // An empty or null title keeps the current text, but the color is always applied.
            if (!TextUtils.isEmpty(title)) {
                button.setText(title);
            }
            button.setTextColor(color);
        }
    }

    /**
     * 用取消按钮替换返回按钮
     */
    public void showCancelButton(final OnClickListener listener) {
        removeView(backButton);
        // No position rule is added, so the cancel text sits at the top-left corner where the back
        // button was.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView textButton = new TextView(getContext());
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_black));
        textButton.setText(R.string.cancel);
        textButton.setPadding(dimen_16dp, 0, dimen_16dp, 0);
        textButton.setGravity(Gravity.CENTER_VERTICAL);
        textButton.setBackgroundResource(R.drawable.abc_item_background_holo_light);
        addView(textButton, layoutParams);
        textButton.setOnClickListener(listener);
    }

    /**
     * 设置工具栏右侧按钮的Listener
     *
     * @param listener
     */
    public void setMenuListener(final OnClickListener listener) {
        // The menu button is created on the first call only; later calls just replace its
        // listener, so repeated calls never add duplicate views.
        if (menuButton == null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuButton = new AppCompatImageButton(getContext());
            menuButton.setImageResource(R.mipmap.icon_menu_more);
            menuButton.setBackgroundResource(R.drawable.abc_item_background_holo_light);
            menuButton.setPadding(dimen_16dp, 0, dimen_16dp, 0);
            addView(menuButton, layoutParams);
        }
        menuButton.setOnClickListener(listener);
    }
}
