/*
 * Robolectric checks for two dialogs reached through companion helpers: a loading dialog with a
 * message, and a custom dialog that inflates a given layout and passes it to a bind callback. Both
 * sit on a BaseDialog fragment, so showing is checked on its inner Android Dialog, and closing by
 * whether the fragment is still added. Each action is followed by idling the main looper so the
 * fragment transactions run.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loading and custom-layout dialogs on the DialogFragment base. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingDialogShowsMessageAndClosesFromCompanion() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The companion creates and shows the dialog and keeps it, and getInstance reads it back
        // below.
        LoadingDialog.Companion.showWithMessage(activity, "正在上传");
        idle();

        LoadingDialog loading = LoadingDialog.Companion.getInstance();
        BaseDialog dialog = LoadingDialog.getDialog(loading);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("正在上传", loading.msgView.getText().toString());
        // A given message makes the text view visible.
        assertEquals(View.VISIBLE, loading.msgView.getVisibility());
        // The progress indicator is tinted with the app's dark colour.
        assertEquals(ContextCompat.getColor(activity, R.color.dark), loading.progress.color);

        // Closing goes through the companion, so no reference to the dialog is needed.
        LoadingDialog.Companion.dismiss();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void customDialogHandsItsLayoutToTheBindListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-slot array lets the lambda hand the bound dialog back to the test.
        BaseDialog[] bound = new BaseDialog[1];
        // The final argument true makes the dialog cancelable, as checked below.
        CustomDialog.Companion.showWithListener(activity, R.layout.item_bottom_menu_ios, (dialog, view) -> {
            bound[0] = dialog;
            ((TextView) view.findViewById(R.id.text)).setText("已送达");
            view.setOnClickListener(v -> dialog.dismiss());
        }, true);
        idle();

        BaseDialog dialog = CustomDialog.getDialog(CustomDialog.Companion.getCurrent());
        // The bind listener gets the same BaseDialog that getCurrent reports.
        assertSame(dialog, bound[0]);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.isCancelable());
        // The layout's root is itself the TextView with id text, since findViewById on a view
        // returns the view when the id matches.
        assertEquals("已送达", ((TextView) dialog.getRootView()).getText().toString());
        // The click listener installed in the bind callback dismisses the dialog.
        dialog.getRootView().performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}
