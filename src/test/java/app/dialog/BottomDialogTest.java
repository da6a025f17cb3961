/*
 * Robolectric check of the bottom list sheet: it is built on an AppCompatActivity, shown, and
 * driven through its list and cancel button. A BottomDialog wraps a BaseDialog fragment, which in
 * turn holds the Android Dialog, so visibility is checked on the inner dialog and closing by
 * whether the fragment is still added. The main looper is idled after each action so that fragment
 * transactions actually run.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bottom list sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BottomDialogTest {

    @Test
    public void sheetReportsTappedItemAndCancelCloses() {
        // setup() takes the activity to the resumed state, so fragment transactions can commit.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        BottomDialog sheet = new BottomDialog().build(activity)
                .setItems(Arrays.asList("拍照", "相册"))
                .setTitle("上传图片")
                .setItemClickListener((dialog, position) -> taps.add(position));
        sheet.show();
        // show() only queues the fragment transaction, and idling runs it so the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();

        BaseDialog dialog = sheet.getDialog();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("上传图片", ((TextView) dialog.getRootView().findViewById(R.id.txt_title)).getText().toString());
        ListView list = sheet.getListMenu();
        // The adapter holds the items in the order given, so position 1 is the second entry.
        assertEquals("相册", list.getAdapter().getItem(1));

        // a tap is reported and the sheet stays open
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the position of the tapped row, here 1.
        assertEquals(Arrays.asList(1), taps);
        assertTrue(dialog.isAdded());

        // 取消 without a cancel listener closes the sheet
        dialog.getRootView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void staticShowMakesSheetNotCancelable() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The static show takes the item list and a null listener and keeps the sheet it builds,
        // which getInstance returns.
        BottomDialog.Companion.show(activity, Arrays.asList("拍照", "相册"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet built this way cannot be closed by back or an outside tap.
        assertFalse(BottomDialog.Companion.getInstance().getDialog().isCancelable());
    }
}
