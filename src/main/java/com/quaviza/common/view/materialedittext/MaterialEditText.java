package com.quaviza.common.view.materialedittext;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.quaviza.ylhzapp.R;

import d.p.b.j.edittext.EditTextDeleteWatcher;
import d.p.b.j.edittext.EditTextFocusListener;
import d.p.b.j.edittext.EditTextLabelWatcher;
import d.p.b.j.edittext.EditTextValidateWatcher;

import java.util.regex.Pattern;

/**
 * 输入框：有文字时提示文字作为浮动标签显示在上方，获得焦点时标签高亮；
 * 按 met_regexp、met_minCharacters、met_maxCharacters 校验（失去焦点时或每次输入时），不合格时显示 met_errorText；
 * 刚输入的表情字符被删掉。属性见 res/values/attrs_material_edit_text.xml。
 */
public class MaterialEditText extends AppCompatEditText {

    /** setOnFocusChangeListener 设置的监听器，在自身的焦点处理之后调用 */
    public View.OnFocusChangeListener externalFocusListener;
    private View.OnFocusChangeListener innerFocusListener;

    private boolean floatingLabel;
    private CharSequence floatingLabelText;
    private boolean highlightOnFocus;
    private int primaryColor;
    private boolean validateOnFocusLost;
    private boolean autoValidate;
    private int minCharacters;
    private int maxCharacters;
    private String regexp;
    private String errorText;

    private boolean floatingLabelShown;
    private boolean charactersCountValid = true;
    private float floatingLabelFraction;
    private float focusFraction;
    private ObjectAnimator labelAnimator;
    private ObjectAnimator labelFocusAnimator;
    private Paint labelPaint;
    private int labelTextSize;
    private int labelPadding;

    public MaterialEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialEditText);
        floatingLabel = a.getBoolean(R.styleable.MaterialEditText_met_floatingLabel, false);
        floatingLabelText = a.getString(R.styleable.MaterialEditText_met_floatingLabelText);
        if (floatingLabelText == null) {
            floatingLabelText = getHint();
        }
        highlightOnFocus = a.getBoolean(R.styleable.MaterialEditText_met_highlightOnFocus, true);
        primaryColor = a.getColor(R.styleable.MaterialEditText_met_primaryColor, ContextCompat.getColor(context, R.color.colorAccent));
        validateOnFocusLost = a.getBoolean(R.styleable.MaterialEditText_met_validateOnFocusLost, false);
        autoValidate = a.getBoolean(R.styleable.MaterialEditText_met_autoValidate, false);
        minCharacters = a.getInt(R.styleable.MaterialEditText_met_minCharacters, 0);
        maxCharacters = a.getInt(R.styleable.MaterialEditText_met_maxCharacters, 0);
        regexp = a.getString(R.styleable.MaterialEditText_met_regexp);
        errorText = a.getString(R.styleable.MaterialEditText_met_errorText);
        if (errorText == null) {
            errorText = "格式不正确";
        }
        a.recycle();

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        labelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (floatingLabel) {
            setPadding(getPaddingLeft(), getPaddingTop() + labelTextSize + labelPadding, getPaddingRight(), getPaddingBottom());
        }
        if (getText() != null && getText().length() > 0) {
            floatingLabelShown = true;
            floatingLabelFraction = 1f;
        }
        checkCharactersCount();

        innerFocusListener = new EditTextFocusListener(this);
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
            externalFocusListener = l;
        }
    }

    /**
     * 按规则校验当前文字：不合格时显示错误文字，合格时清除错误。
     *
     * @return 是否合格
     */
    public boolean validate() {
        CharSequence text = getText() == null ? "" : getText();
        boolean valid = charactersCountValid && (regexp == null || Pattern.matches(regexp, text));
        setError(valid ? null : errorText);
        postInvalidate();
        return valid;
    }

    private void checkCharactersCount() {
        int count = getText() == null ? 0 : getText().length();
        charactersCountValid = (minCharacters <= 0 || count >= minCharacters)
                && (maxCharacters <= 0 || count <= maxCharacters);
    }

    /** 标签动画（ObjectAnimator 的属性 floatingLabelFraction）：0 隐藏，1 显示在上方 */
    public void setFloatingLabelFraction(float fraction) {
        floatingLabelFraction = fraction;
        invalidate();
    }

    /** 焦点高亮动画（ObjectAnimator 的属性 focusFraction）：0 提示色，1 主色 */
    public void setFocusFraction(float fraction) {
        focusFraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (floatingLabel && floatingLabelFraction > 0 && !TextUtils.isEmpty(floatingLabelText)) {
            int color = (int) new ArgbEvaluator().evaluate(highlightOnFocus ? focusFraction : 0f, getCurrentHintTextColor(), primaryColor);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setColor(color);
            labelPaint.setAlpha((int) (Color.alpha(color) * floatingLabelFraction));
            // 从文字上沿滑到上方留出的标签位置
            float y = getScrollY() + getPaddingTop() - labelPadding + (1 - floatingLabelFraction) * labelTextSize;
            canvas.drawText(floatingLabelText.toString(), getScrollX() + getPaddingLeft(), y, labelPaint);
        }
    }

    public static boolean hasFloatingLabel(MaterialEditText editText) {
        return editText.floatingLabel;
    }

    public static boolean isHighlightOnFocus(MaterialEditText editText) {
        return editText.highlightOnFocus;
    }

    public static ObjectAnimator getLabelFocusAnimator(MaterialEditText editText) {
        if (editText.labelFocusAnimator == null) {
            editText.labelFocusAnimator = ObjectAnimator.ofFloat(editText, "focusFraction", 0f, 1f);
        }
        return editText.labelFocusAnimator;
    }

    public static boolean isValidateOnFocusLost(MaterialEditText editText) {
        return editText.validateOnFocusLost;
    }

    public static boolean isFloatingLabelShown(MaterialEditText editText) {
        return editText.floatingLabelShown;
    }

    public static void setFloatingLabelShown(MaterialEditText editText, boolean shown) {
        editText.floatingLabelShown = shown;
    }

    public static ObjectAnimator getLabelAnimator(MaterialEditText editText) {
        if (editText.labelAnimator == null) {
            editText.labelAnimator = ObjectAnimator.ofFloat(editText, "floatingLabelFraction", 0f, 1f);
        }
        return editText.labelAnimator;
    }

    public static void handleTextChanged(MaterialEditText editText) {
        editText.checkCharactersCount();
    }

    public static boolean isAutoValidate(MaterialEditText editText) {
        return editText.autoValidate;
    }

    /** 表情在 UTF-16 中是一对代理字符（占两个 char） */
    public static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c);
    }
}
