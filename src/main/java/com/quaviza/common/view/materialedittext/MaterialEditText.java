/*
 * Edit text with a floating label, focus highlight, rule validation and removal of just-typed
 * emoji, with its state kept in one MaterialTextHelper. init installs a focus listener and three
 * text watchers from another package, each given this view. The public static methods let that
 * code reach the package-private helper. A focus listener set from outside is stored rather than
 * installed, so the inner one keeps running.
 */
package com.quaviza.common.view.materialedittext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import d.p.b.j.edittext.EditTextDeleteWatcher;
import d.p.b.j.edittext.EditTextFocusListener;
import d.p.b.j.edittext.EditTextLabelWatcher;
import d.p.b.j.edittext.EditTextValidateWatcher;

/**
 * 输入框：有文字时提示文字作为浮动标签显示在上方，获得焦点时标签高亮；
 * 按 met_regexp、met_minCharacters、met_maxCharacters 校验（失去焦点时或每次输入时），不合格时显示 met_errorText；
 * 刚输入的表情字符被删掉。属性见 res/values/attrs_material_edit_text.xml。
 */
public class MaterialEditText extends AppCompatEditText {

    /** setOnFocusChangeListener 设置的监听器，在自身的焦点处理之后调用 */
    public View.OnFocusChangeListener externalFocusListener;
    /**
     * Null until init runs; a listener set before then is replaced when init installs this one.
     */
    private View.OnFocusChangeListener innerFocusListener;

    private MaterialTextHelper helper;

    public MaterialEditText(Context context) {
        super(context);
        init(null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        helper = new MaterialTextHelper(this, attrs);

        innerFocusListener = new EditTextFocusListener(this);
        // Calls super so that the override below does not file this listener as the external one.
        super.setOnFocusChangeListener(innerFocusListener);
        addTextChangedListener(new EditTextLabelWatcher(this));
        addTextChangedListener(new EditTextValidateWatcher(this));
        addTextChangedListener(new EditTextDeleteWatcher(this));
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        if (innerFocusListener == null) {
            super.setOnFocusChangeListener(l);
        } else {
            // Passing null clears only the external listener.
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
        // Called by the animator from getLabelAnimator through its property name; renaming this
        // method breaks the label animation.
        helper.setFloatingLabelFraction(fraction);
    }

    /** 焦点高亮动画（ObjectAnimator 的属性 focusFraction）：0 提示色，1 主色 */
    public void setFocusFraction(float fraction) {
        helper.setFocusFraction(fraction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.draw(canvas);
    }

    public static boolean hasFloatingLabel(MaterialEditText editText) {
        return editText.helper.floatingLabel;
    }

    public static boolean isHighlightOnFocus(MaterialEditText editText) {
        return editText.helper.highlightOnFocus;
    }

    public static ObjectAnimator getLabelFocusAnimator(MaterialEditText editText) {
        return editText.helper.getLabelFocusAnimator();
    }

    public static boolean isValidateOnFocusLost(MaterialEditText editText) {
        return editText.helper.validateOnFocusLost;
    }

    public static boolean isFloatingLabelShown(MaterialEditText editText) {
        return editText.helper.floatingLabelShown;
    }

    public static void setFloatingLabelShown(MaterialEditText editText, boolean shown) {
        // Changes only the flag, without animating or redrawing.
        editText.helper.floatingLabelShown = shown;
    }

    public static ObjectAnimator getLabelAnimator(MaterialEditText editText) {
        return editText.helper.getLabelAnimator();
    }

    public static void handleTextChanged(MaterialEditText editText) {
        // Refreshes only the length rule; validate shows or clears the error.
        editText.helper.checkCharactersCount();
    }

    public static boolean isAutoValidate(MaterialEditText editText) {
        return editText.helper.autoValidate;
    }

    /** 表情在 UTF-16 中是一对代理字符（占两个 char） */
    public static boolean isEmojiCharacter(char c) {
        // True for either half of any character beyond U+FFFF, so non-emoji characters in that
        // range match too. Emoji inside the Basic Multilingual Plane, such as U+2764, do not
        // match.
        return Character.isSurrogate(c);
    }
}
