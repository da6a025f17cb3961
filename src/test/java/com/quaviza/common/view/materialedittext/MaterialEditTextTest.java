/*
 * Robolectric checks on the app's custom text field. Inside the login screen, the phone field
 * shows its floating label once it holds text and drops an appended surrogate pair while keeping
 * the rest. It sets an error when focus leaves with an invalid number, and a later change clears
 * that error. On a bare field, a surrogate pair inserted in the middle of the text is removed and
 * the cursor stays where it was.
 */
package com.quaviza.common.view.materialedittext;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviza.ylhzapp.R;
import com.quaviza.ylhzapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditTextTest {

    @Test
    public void phoneFieldFloatsLabelStripsEmojiAndValidatesOnFocusLoss() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MaterialEditText mobile = activity.findViewById(R.id.et_mobile);
        mobile.append("138");
        assertTrue(MaterialEditText.isFloatingLabelShown(mobile));
        mobile.append("\uD83D\uDE00");
        assertEquals("138", mobile.getText().toString());

        // Focus loss is simulated by calling the field's own listener directly with hasFocus
        // false, so no real focus has to move.
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        assertEquals("请输入正确的手机号码", String.valueOf(mobile.getError()));
        // a change clears the error; the next focus loss validates again
        mobile.append("00138000");
        assertNull(mobile.getError());
        mobile.getOnFocusChangeListener().onFocusChange(mobile, false);
        assertNull(mobile.getError());
    }

    @Test
    public void anEmojiTypedInsideTheTextGoesAndTheTextStays() {
        MaterialEditText name = new MaterialEditText(Robolectric.setupActivity(AppCompatActivity.class));
        name.setText("张师傅");
        name.setSelection(1);
        name.getText().insert(1, "\uD83D\uDE00");
        assertEquals("张师傅", name.getText().toString());
        assertEquals(1, name.getSelectionStart());
    }
}
