package d.p.b.j.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaviza.common.view.materialedittext.MaterialEditText;

/**
 * Removes the two characters just before the cursor when the one right before it is flagged by
 * isEmojiCharacter.
 */
public class EditTextDeleteWatcher implements TextWatcher {
    public final MaterialEditText editText;

    public EditTextDeleteWatcher(MaterialEditText editText) {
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
        int index = editText.getSelectionStart() - 1;
        // When the cursor is at position 0 or 1, index is below 1, so charAt is never reached.
        if (index > 0 && MaterialEditText.isEmojiCharacter(s.charAt(index)))
            editText.getText().delete(index - 1, index + 1);
    }
}
