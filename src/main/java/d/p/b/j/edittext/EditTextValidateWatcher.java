/*
 * After each edit of a MaterialEditText, calls handleTextChanged, then validates when autoValidate
 * is on or clears the error otherwise, and requests a redraw with postInvalidate.
 */
package d.p.b.j.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaviza.common.view.materialedittext.MaterialEditText;

public class EditTextValidateWatcher implements TextWatcher {
    public final MaterialEditText editText;

    public EditTextValidateWatcher(MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MaterialEditText.handleTextChanged(editText);
        if (MaterialEditText.isAutoValidate(editText)) {
            editText.validate();
        } else {
            // Without auto-validation, editing removes any error shown so far.
            editText.setError(null);
        }
        editText.postInvalidate();
    }
}
