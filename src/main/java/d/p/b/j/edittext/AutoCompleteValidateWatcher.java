/*
 * After each edit, lets the view update itself through handleTextChanged, then validates or clears
 * the error according to autoValidate, and finally schedules a redraw with postInvalidate.
 */
package d.p.b.j.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaviza.common.view.materialedittext.MaterialAutoCompleteTextView;

public class AutoCompleteValidateWatcher implements TextWatcher {
    public final MaterialAutoCompleteTextView textView;

    public AutoCompleteValidateWatcher(MaterialAutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MaterialAutoCompleteTextView.handleTextChanged(textView);
        if (MaterialAutoCompleteTextView.isAutoValidate(textView)) {
            textView.validate();
        } else {
            // With auto-validation off, any shown error disappears as soon as the user edits, and
            // nothing is checked until validate is called elsewhere.
            textView.setError(null);
        }
        textView.postInvalidate();
    }
}
