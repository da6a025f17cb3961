/*
 * Robolectric checks for two centre alert builders: IosDialogBuilder, backed by a BaseDialog
 * fragment, and BottomAlertDialog, whose static getDialog gives a plain Android Dialog. Each test
 * builds on a resumed AppCompatActivity, shows, idles the main looper, then clicks buttons and
 * checks text, visibility and whether the dialog closed. Together they pin the button rule: a
 * listener takes over the click, and a missing one means the button just closes.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaviza.cdialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Centre alert dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IosDialogBuilderTest {

    /**
     * Runs all pending main-thread work, including fragment transactions and posted dismissals, so
     * later checks see their effects.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsGivenButtonsAndRunsTheirListeners() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // No positive button is set, only a negative one without a listener and an "other" one
        // with a listener.
        IosDialogBuilder builder = new IosDialogBuilder().build(activity)
                .setTitle("温馨提示")
                .setMsg("您已经拒绝了获取相机权限，请手动设置")
                .setNegativeButton("不了", null)
                .setOtherButton("去设置", (dialog, view) -> clicks.add("去设置"));
        builder.show();
        idle();

        BaseDialog dialog = IosDialogBuilder.getDialog(builder);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("温馨提示", builder.txtDialogTitle.getText().toString());
        assertEquals("您已经拒绝了获取相机权限，请手动设置", builder.txtDialogTip.getText().toString());
        // only the buttons given text are shown
        assertEquals(View.GONE, builder.btnSelectOther.getVisibility());
        // The text given to setOtherButton appears on the positive button, while the other-slot
        // button stays hidden.
        assertEquals("去设置", builder.btnSelectPositive.getText().toString());

        // a button with a listener runs it and leaves closing to it
        builder.btnSelectPositive.performClick();
        idle();
        assertEquals(Arrays.asList("去设置"), clicks);
        // The fragment is still added, so a button's listener must close the dialog itself if it
        // wants that.
        assertTrue(dialog.isAdded());

        // a button without a listener just closes the dialog
        builder.btnSelectNegative.performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void topAlertWithNothingSetShowsHintAndOneClosingButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // builder() is called before show(), and returns the same alert, so calls can be chained
        // as in the next test.
        BottomAlertDialog alert = new BottomAlertDialog(activity).builder();
        alert.show();
        idle();

        assertTrue(BottomAlertDialog.getDialog(alert).isShowing());
        // With nothing set, the title falls back to 提示 and the positive button to 确定.
        assertEquals("提示", alert.txt_title.getText().toString());
        assertEquals("确定", alert.btn_pos.getText().toString());
        // No negative text was given, so that button is hidden.
        assertEquals(View.GONE, alert.btn_neg.getVisibility());
        alert.btn_pos.performClick();
        idle();
        // The default positive button has no listener and closes the dialog.
        assertFalse(BottomAlertDialog.getDialog(alert).isShowing());
    }

    @Test
    public void topAlertButtonWithoutListenerJustCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        BottomAlertDialog alert = new BottomAlertDialog(activity).builder()
                .setMsg("确认退出登录？")
                .setPositiveButton("确定", v -> clicks.add("确定"))
                .setNegativeButton("取消", null);
        alert.show();
        idle();

        alert.btn_neg.performClick();
        idle();
        assertFalse(BottomAlertDialog.getDialog(alert).isShowing());
        // Closing via the negative button never reaches the positive listener.
        assertTrue(clicks.isEmpty());
    }
}
