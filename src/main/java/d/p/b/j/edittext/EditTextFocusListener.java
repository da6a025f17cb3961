/*
 * Reacts to focus changes on a MaterialEditText. When the field has a floating label with focus
 * highlighting, the label focus animator plays forward on gaining focus and in reverse on losing
 * it. On losing focus, validate runs if enabled. The field's externalFocusListener, when set, is
 * called last with the same arguments.
 */
package d.p.b.j.edittext;

import android.view.View;

import com.quaviza.common.view.materialedittext.MaterialEditText;

public class EditTextFocusListener implements View.OnFocusChangeListener {
    public final MaterialEditText editText;

    public EditTextFocusListener(MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (MaterialEditText.hasFloatingLabel(editText) && MaterialEditText.isHighlightOnFocus(editText)) {
            if (hasFocus) {
                MaterialEditText.getLabelFocusAnimator(editText).start();
            } else {
                MaterialEditText.getLabelFocusAnimator(editText).reverse();
            }
        }
        if (MaterialEditText.isValidateOnFocusLost(editText) && !hasFocus) {
            editText.validate();
        }
        if (editText.externalFocusListener != null) {
            editText.externalFocusListener.onFocusChange(v, hasFocus);
        }
    }
}
