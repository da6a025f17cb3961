/*
 * Shared state for both material text views, created by each view's init. The constructor reads
 * the met_ attributes once, adds top padding for the label, and sets label and length state from
 * the starting text. The view's onDraw calls draw after the text. Animators built here target the
 * view's setters, which forward the fractions back and invalidate. validate joins the last length
 * check with the regexp and sets the view's error.
 */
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
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.quaviza.ylhzapp.R;

import java.util.regex.Pattern;

/**
 * MaterialEditText 与 MaterialAutoCompleteTextView 共用的部分：读 met_ 属性，浮动标签的状态与绘制，
 * 焦点高亮，按规则校验。
 */
class MaterialTextHelper {

    private final EditText view;

    final boolean floatingLabel;
    private CharSequence floatingLabelText;
    final boolean highlightOnFocus;
    private final int primaryColor;
    final boolean validateOnFocusLost;
    final boolean autoValidate;
    private final int minCharacters;
    private final int maxCharacters;
    private final String regexp;
    private String errorText;

    boolean floatingLabelShown;
    private boolean charactersCountValid = true;
    private float floatingLabelFraction;
    private float focusFraction;
    private ObjectAnimator labelAnimator;
    private ObjectAnimator labelFocusAnimator;
    private final Paint labelPaint;
    private final int labelTextSize;
    private final int labelPadding;

    MaterialTextHelper(EditText view, AttributeSet attrs) {
        this.view = view;
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialEditText);
        floatingLabel = a.getBoolean(R.styleable.MaterialEditText_met_floatingLabel, false);
        floatingLabelText = a.getString(R.styleable.MaterialEditText_met_floatingLabelText);
        if (floatingLabelText == null) {
            // The hint is read once here, so a hint changed later does not change the label.
            floatingLabelText = view.getHint();
        }
        highlightOnFocus = a.getBoolean(R.styleable.MaterialEditText_met_highlightOnFocus, true);
        primaryColor = a.getColor(R.styleable.MaterialEditText_met_primaryColor, ContextCompat.getColor(context, R.color.colorAccent));
        validateOnFocusLost = a.getBoolean(R.styleable.MaterialEditText_met_validateOnFocusLost, false);
        autoValidate = a.getBoolean(R.styleable.MaterialEditText_met_autoValidate, false);
        // Zero or below means no limit on that side.
        minCharacters = a.getInt(R.styleable.MaterialEditText_met_minCharacters, 0);
        maxCharacters = a.getInt(R.styleable.MaterialEditText_met_maxCharacters, 0);
        regexp = a.getString(R.styleable.MaterialEditText_met_regexp);
        errorText = a.getString(R.styleable.MaterialEditText_met_errorText);
        if (errorText == null) {
            errorText = "格式不正确";
        }
        a.recycle();

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, view.getResources().getDisplayMetrics());
        labelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getResources().getDisplayMetrics());
        if (floatingLabel) {
            // Makes room for the label: e.g. 12 sp at 3x scaling is 36 px, plus 4 dp = 12 px, so
            // 48 px is added on top.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + labelTextSize + labelPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
        // Text already present, e.g. from XML, shows the label at once with no animation.
        if (view.getText() != null && view.getText().length() > 0) {
            floatingLabelShown = true;
            floatingLabelFraction = 1f;
        }
        checkCharactersCount();
    }

    boolean validate() {
        CharSequence text = view.getText() == null ? "" : view.getText();
        // Uses the count from the last checkCharactersCount, not a fresh one. The regexp must
        // match the whole text, empty text included.
        boolean valid = charactersCountValid && (regexp == null || Pattern.matches(regexp, text));
        view.setError(valid ? null : errorText);
        view.postInvalidate();
        return valid;
    }

    void checkCharactersCount() {
        int count = view.getText() == null ? 0 : view.getText().length();
        // With min 2 and max 5, three chars pass and empty text fails. A character beyond U+FFFF
        // counts as two.
        charactersCountValid = (minCharacters <= 0 || count >= minCharacters)
                && (maxCharacters <= 0 || count <= maxCharacters);
    }

    void setFloatingLabelFraction(float fraction) {
        floatingLabelFraction = fraction;
        view.invalidate();
    }

    void setFocusFraction(float fraction) {
        focusFraction = fraction;
        view.invalidate();
    }

    ObjectAnimator getLabelFocusAnimator() {
        // Built once and reused; the property name must match a setter on the view.
        if (labelFocusAnimator == null) {
            labelFocusAnimator = ObjectAnimator.ofFloat(view, "focusFraction", 0f, 1f);
        }
        return labelFocusAnimator;
    }

    ObjectAnimator getLabelAnimator() {
        if (labelAnimator == null) {
            labelAnimator = ObjectAnimator.ofFloat(view, "floatingLabelFraction", 0f, 1f);
        }
        return labelAnimator;
    }

    void draw(Canvas canvas) {
        if (floatingLabel && floatingLabelFraction > 0 && !TextUtils.isEmpty(floatingLabelText)) {
            // Blends from the current hint colour to primaryColor by focusFraction; with
            // highlighting off, it stays the hint colour.
            int color = (int) new ArgbEvaluator().evaluate(highlightOnFocus ? focusFraction : 0f, view.getCurrentHintTextColor(), primaryColor);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setColor(color);
            // Fades with the label fraction, e.g. half the colour's alpha at 0.5.
            labelPaint.setAlpha((int) (Color.alpha(color) * floatingLabelFraction));
            // 从文字上沿滑到上方留出的标签位置
            float y = view.getScrollY() + view.getPaddingTop() - labelPadding + (1 - floatingLabelFraction) * labelTextSize;
            canvas.drawText(floatingLabelText.toString(), view.getScrollX() + view.getPaddingLeft(), y, labelPaint);
        }
    }
}
