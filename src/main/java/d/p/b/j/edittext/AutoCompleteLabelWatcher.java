/*
 * After each edit of a MaterialAutoCompleteTextView that has a floating label, shows or hides the
 * label by playing the label animator forward or in reverse. The shown flag is set before
 * animating, so each transition plays once.
 */
package d.p.b.j.edittext;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaviza.common.view.materialedittext.MaterialAutoCompleteTextView;

public class AutoCompleteLabelWatcher implements TextWatcher {
    public final MaterialAutoCompleteTextView textView;

    public AutoCompleteLabelWatcher(MaterialAutoCompleteTextView textView) {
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
        if (MaterialAutoCompleteTextView.hasFloatingLabel(textView)) {
            if (s.length() == 0) {
                // The flag check stops repeats. For example, typing "a" into empty text starts the
                // animator, typing "ab" does nothing more, and clearing the text reverses it once;
                // deleting from already-empty text does nothing.
                if (MaterialAutoCompleteTextView.isFloatingLabelShown(textView)) {
                    MaterialAutoCompleteTextView.setFloatingLabelShown(textView,false);
                    MaterialAutoCompleteTextView.getLabelAnimator(textView).reverse();
                }
            } else if (!MaterialAutoCompleteTextView.isFloatingLabelShown(textView)) {
                MaterialAutoCompleteTextView.setFloatingLabelShown(textView,true);
                MaterialAutoCompleteTextView.getLabelAnimator(textView).start();
            }
        }
    }
}
