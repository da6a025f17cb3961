/*
 * Reacts to focus changes on a MaterialAutoCompleteTextView. When the field has a floating label
 * with focus highlighting, the label focus animator plays forward on gaining focus and in reverse
 * on losing it. On losing focus, validate runs if validate-on-focus-lost is enabled. Afterwards
 * the field's externalFocusListener, if set, gets the same arguments, so a caller's listener still
 * fires.
 */
package d.p.b.j.edittext;

import android.view.View;

import com.quaviza.common.view.materialedittext.MaterialAutoCompleteTextView;

public class AutoCompleteFocusListener implements View.OnFocusChangeListener {
    public final MaterialAutoCompleteTextView textView;

    public AutoCompleteFocusListener(MaterialAutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (MaterialAutoCompleteTextView.hasFloatingLabel(textView) && MaterialAutoCompleteTextView.isHighlightOnFocus(textView)) {
            if (hasFocus) {
                MaterialAutoCompleteTextView.getLabelFocusAnimator(textView).start();
            } else {
                MaterialAutoCompleteTextView.getLabelFocusAnimator(textView).reverse();
            }
        }
        if (MaterialAutoCompleteTextView.isValidateOnFocusLost(textView) && !hasFocus) {
            textView.validate();
        }
        if (textView.externalFocusListener != null) {
            textView.externalFocusListener.onFocusChange(v, hasFocus);
        }
    }
}
