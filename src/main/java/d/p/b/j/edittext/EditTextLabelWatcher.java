/*
 * Keeps a MaterialEditText's floating label in step with its text. Empty text hides the label by
 * reversing the label animator, and non-empty text shows it by starting it. The shown flag is
 * flipped first, so each transition plays once.
 */
package d.p.b.j.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaviza.common.view.materialedittext.MaterialEditText;

public class EditTextLabelWatcher implements TextWatcher {
    public final MaterialEditText editText;

    public EditTextLabelWatcher(MaterialEditText editText) {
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
        if (MaterialEditText.hasFloatingLabel(editText)) {
            if (s.length() == 0) {
                // Only a real change runs the animator. For example, "a" typed into empty text
                // shows the label, "ab" leaves it alone, and clearing hides it once.
                if (MaterialEditText.isFloatingLabelShown(editText)) {
                    MaterialEditText.setFloatingLabelShown(editText,false);
                    MaterialEditText.getLabelAnimator(editText).reverse();
                }
            } else if (!MaterialEditText.isFloatingLabelShown(editText)) {
                MaterialEditText.setFloatingLabelShown(editText,true);
                MaterialEditText.getLabelAnimator(editText).start();
            }
        }
    }
}
