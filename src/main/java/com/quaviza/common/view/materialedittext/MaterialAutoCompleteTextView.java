/*
 * Auto-complete text view with the same floating label, focus highlight and validation as
 * MaterialEditText, all held by one MaterialTextHelper. init installs a focus listener and two
 * text watchers from another package, each given this view. Because helper is package-private, the
 * public static methods are how that code reads and changes helper state. The helper draws the
 * label in onDraw after the text.
 */
package com.quaviza.common.view.materialedittext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import d.p.b.j.edittext.AutoCompleteFocusListener;
import d.p.b.j.edittext.AutoCompleteLabelWatcher;
import d.p.b.j.edittext.AutoCompleteValidateWatcher;

/**
 * 带下拉提示的输入框，浮动标签、焦点高亮和校验同 MaterialEditText（不删表情）。
 * 属性见 res/values/attrs_material_edit_text.xml。
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /** setOnFocusChangeListener 设置的监听器，在自身的焦点处理之后调用 */
    public View.OnFocusChangeListener externalFocusListener;
    /**
     * Null until init runs. A listener set before then goes straight to the framework and is
     * replaced when init installs the inner one.
     */
    private View.OnFocusChangeListener innerFocusListener;

    private MaterialTextHelper helper;

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
        init(null);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        helper = new MaterialTextHelper(this, attrs);

        innerFocusListener = new AutoCompleteFocusListener(this);
        // The super call bypasses the override below, which would otherwise store the inner
        // listener as the external one.
        super.setOnFocusChangeListener(innerFocusListener);
        addTextChangedListener(new AutoCompleteLabelWatcher(this));
        addTextChangedListener(new AutoCompleteValidateWatcher(this));
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        if (innerFocusListener == null) {
            super.setOnFocusChangeListener(l);
        } else {
            // The inner listener stays installed; passing null clears only the external one.
            externalFocusListener = l;
        }
    }

    /**
     * 按规则校验当前文字：不合格时显示错误文字，合格时清除错误。
     *
     * @return 是否合格
     */
    public boolean validate() {
        return helper.validate();
    }

    /** 标签动画（ObjectAnimator 的属性 floatingLabelFraction）：0 隐藏，1 显示在上方 */
    public void setFloatingLabelFraction(float fraction) {
        // The animator from getLabelAnimator finds this setter by its property name, so renaming
        // it stops the label animation.
        helper.setFloatingLabelFraction(fraction);
    }

    /** 焦点高亮动画（ObjectAnimator 的属性 focusFraction）：0 提示色，1 主色 */
    public void setFocusFraction(float fraction) {
        // The same holds for focusFraction and getLabelFocusAnimator.
        helper.setFocusFraction(fraction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.draw(canvas);
    }

    public static boolean hasFloatingLabel(MaterialAutoCompleteTextView textView) {
        return textView.helper.floatingLabel;
    }

    public static boolean isHighlightOnFocus(MaterialAutoCompleteTextView textView) {
        return textView.helper.highlightOnFocus;
    }

    public static ObjectAnimator getLabelFocusAnimator(MaterialAutoCompleteTextView textView) {
        return textView.helper.getLabelFocusAnimator();
    }

    public static boolean isValidateOnFocusLost(MaterialAutoCompleteTextView textView) {
        return textView.helper.validateOnFocusLost;
    }

    public static boolean isFloatingLabelShown(MaterialAutoCompleteTextView textView) {
        return textView.helper.floatingLabelShown;
    }

    public static void setFloatingLabelShown(MaterialAutoCompleteTextView textView, boolean shown) {
        // Only sets the flag; it neither animates nor redraws.
        textView.helper.floatingLabelShown = shown;
    }

    public static ObjectAnimator getLabelAnimator(MaterialAutoCompleteTextView textView) {
        return textView.helper.getLabelAnimator();
    }

    public static void handleTextChanged(MaterialAutoCompleteTextView textView) {
        // Recomputes only the length check; no error is shown until validate runs.
        textView.helper.checkCharactersCount();
    }

    public static boolean isAutoValidate(MaterialAutoCompleteTextView textView) {
        return textView.helper.autoValidate;
    }
}
