/*
 * Drives ShareHelper's link share through its platform board dialog and checks both the Intent
 * that leaves the app and the order of listener callbacks. shareLinkAndPick builds a bare Activity
 * and shares a type 1 model. It idles the main looper so the board shows, taps the given row, then
 * idles again so the chosen platform runs. Every callback is appended to calls as text, so a whole
 * sequence is asserted with one string comparison. Whether WeChat counts as installed is set by
 * registering its share activity with the shadow package manager.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

import com.quaviza.umengshare.model.ShareModel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * JUnit builds a new test object for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            calls.add("start " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            calls.add("result " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors keep the platform name and message so a test can tell the reason, as in
            // "error QQ: QQ not installed".
            calls.add("error " + platform.getName() + ": " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            calls.add("cancel " + platform);
        }
    };

    /** The page's link share (openShareView, type 1) on the board, as the user picks a platform. */
    private Activity shareLinkAndPick(int boardIndex) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareModel model = new ShareModel();
        model.type = 1;
        model.url = "https://example.com/order/7";
        model.desc = "运单分享";
        ShareHelper.share(activity, model, listener);
        // Idling runs whatever ShareHelper posted to the main thread before the latest dialog is
        // looked up.
        shadowOf(getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // boardIndex is the row on the board; the tests use 0 for WeChat and 2 for QQ.
        shadowOf(board).clickOnItem(boardIndex);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void linkReachesInstalledWeChat() {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // Registering this component makes WeChat resolve as installed, so the share can target it
        // by component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);

        Activity activity = shareLinkAndPick(0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(weChat, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/order/7"));
        assertEquals("[start WEIXIN, result WEIXIN]", calls.toString());
    }

    @Test
    public void missingQqReportsError() {
        Activity activity = shareLinkAndPick(2);

        // No QQ activity is registered, so nothing may be started and onError must follow onStart.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[start QQ, error QQ: QQ not installed]", calls.toString());
    }
}
