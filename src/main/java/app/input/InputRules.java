/*
 * Rejects any input that contains a blank character.
 */
package app.input;

/**
 * 输入规则：含空白字符（空格、制表、换行、全角空格）的输入不允许
 */
public final class InputRules {

    public static boolean isRejected(CharSequence source) {
        for (int i = 0; i < source.length(); i++) {
            // isSpaceChar adds Unicode space separators, such as the no-break space, that
            // isWhitespace leaves out. Empty input returns false.
            if (Character.isWhitespace(source.charAt(i)) || Character.isSpaceChar(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
