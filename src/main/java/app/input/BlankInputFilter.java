/*
 * Android input filter that drops the whole inserted text when InputRules.isRejected flags it, and
 * otherwise keeps it unchanged.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 屏蔽被 {@link InputRules#isRejected} 判定为不允许的输入
 */
public class BlankInputFilter implements InputFilter {


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return InputRules.isRejected(source)?"":null;
}
}
