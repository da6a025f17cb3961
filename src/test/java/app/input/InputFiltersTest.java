package app.input;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric checks of the text input rules on an EditText: a blank filter drops whitespace, and
 * a nickname filter caps a weighted length, where these tests make each Chinese character count 2
 * and each Latin letter 1. With a cap of 10, four Chinese characters use 8 and leave room for two
 * letters or one more character. Input is trimmed to what fits, and text that cannot fit at all is
 * refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFiltersTest {

    @Test
    public void filtersDropBlanksAndCapNicknameLength() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        // Filters run in array order, so whitespace is removed before the length is weighed.
        input.setFilters(new InputFilter[]{new BlankInputFilter(), new NicknameLengthFilter(RuntimeEnvironment.getApplication(), 10)});
        input.append("张三李四");
        // The space is dropped and a, b are kept, bringing the weight from 8 to exactly 10.
        input.append("a b");
        // At the cap, nothing of abc fits, so the text is unchanged.
        input.append("abc");
        assertEquals("张三李四ab", input.getText().toString());
        input.append("c");
        assertEquals("张三李四ab", input.getText().toString());
        // A refused append shows this toast.
        assertEquals("您好，昵称长度过长!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameCapWeighsChineseCharacters() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new NicknameLengthFilter(RuntimeEnvironment.getApplication(), 10)});
        input.append("张三李四");
        input.append("王五");
        // 王 takes the weight from 8 to 10 and 五 would make 12, so only the part that fits is kept.
        assertEquals("张三李四王", input.getText().toString());
    }

    @Test
    public void blankRule() {
        assertTrue(InputRules.isRejected(" "));
        assertTrue(InputRules.isRejected("a\tb"));
        // The ideographic space U+3000 counts as blank, as do the plain space and the tab.
        assertTrue(InputRules.isRejected("司机\u3000"));
        assertFalse(InputRules.isRejected("司机A1"));
    }
}
