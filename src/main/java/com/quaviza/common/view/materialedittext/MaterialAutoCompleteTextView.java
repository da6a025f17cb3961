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

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.quaviza.ylhzapp.R;

import d.p.b.j.edittext.AutoCompleteFocusListener;
import d.p.b.j.edittext.AutoCompleteLabelWatcher;
import d.p.b.j.edittext.AutoCompleteValidateWatcher;

import java.util.regex.Pattern;

/**
 * 带下拉提示的输入框，浮动标签、焦点高亮和校验同 MaterialEditText（不删表情）。
 * 属性见 res/values/attrs_material_edit_text.xml。
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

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

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        innerFocusListener = new AutoCompleteFocusListener(this);
        super.setOnFocusChangeListener(innerFocusListener);
        addTextChangedListener(new AutoCompleteLabelWatcher(this));
        addTextChangedListener(new AutoCompleteValidateWatcher(this));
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

    public static boolean hasFloatingLabel(MaterialAutoCompleteTextView textView) {
        return textView.floatingLabel;
    }

    public static boolean isHighlightOnFocus(MaterialAutoCompleteTextView textView) {
        return textView.highlightOnFocus;
    }

    public static ObjectAnimator getLabelFocusAnimator(MaterialAutoCompleteTextView textView) {
        if (textView.labelFocusAnimator == null) {
            textView.labelFocusAnimator = ObjectAnimator.ofFloat(textView, "focusFraction", 0f, 1f);
        }
        return textView.labelFocusAnimator;
    }

    public static boolean isValidateOnFocusLost(MaterialAutoCompleteTextView textView) {
        return textView.validateOnFocusLost;
    }

    public static boolean isFloatingLabelShown(MaterialAutoCompleteTextView textView) {
        return textView.floatingLabelShown;
    }

    public static void setFloatingLabelShown(MaterialAutoCompleteTextView textView, boolean shown) {
        textView.floatingLabelShown = shown;
    }

    public static ObjectAnimator getLabelAnimator(MaterialAutoCompleteTextView textView) {
        if (textView.labelAnimator == null) {
            textView.labelAnimator = ObjectAnimator.ofFloat(textView, "floatingLabelFraction", 0f, 1f);
        }
        return textView.labelAnimator;
    }

    public static void handleTextChanged(MaterialAutoCompleteTextView textView) {
        textView.checkCharactersCount();
    }

    public static boolean isAutoValidate(MaterialAutoCompleteTextView textView) {
        return textView.autoValidate;
    }
}
