/*
 * Runs under Robolectric with BaseApplication as the application. Before each test, setUp builds a
 * fresh AppCompatActivity through setup(). Each test drives helpers through their public calls and
 * checks what it can observe: stored preferences, shown dialogs, started intents, bitmap sizes,
 * listener calls and log entries. Tests that show dialogs or load images idle the main looper
 * before asserting, because that work is posted rather than done at once.
 */
package app.device2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quaviza.common.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.core2.AppConfig;
import app.device.DeviceInfoHelper;
import app.lifecycle.IntentMatcher;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per helper job, each through its public call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HelperJobsTest {

    /**
     * A new activity for every test, used as the context and as the parent for views added to
     * android.R.id.content.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void jsonListDateAndPreferenceHelpers() {
        // On fresh preferences isGuideShown is expected to be true, and after markGuideShown it is
        // expected to be false.
        assertTrue(PrefsUtils.isGuideShown());
        PrefsUtils.markGuideShown();
        assertFalse(PrefsUtils.isGuideShown());
        PrefsUtils.set("token", "abc");
        assertEquals("abc", PrefsUtils.get("token"));
        PrefsUtils.clear("token");
        assertNull(PrefsUtils.get("token"));
        // With no timestamps stored, both updates count as due.
        assertTrue(PrefsUtils.isOwnerUpdateDue());
        assertTrue(PrefsUtils.isHomeUpdateDue());
        // owner_update is set to now and home_update to four hours ago (4 * 3,600,000 ms). Owner
        // is then not due while home is, which pins the home interval at no more than four hours.
        // commit() writes synchronously, so the next reads see these values.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("owner_update", System.currentTimeMillis())
                .putLong("home_update", System.currentTimeMillis() - 4 * 3_600_000L).commit();
        assertFalse(PrefsUtils.isOwnerUpdateDue());
        assertTrue(PrefsUtils.isHomeUpdateDue());

        // A round trip through JSON, then chunks of two. Three items give [[a, b], [c]], with a
        // shorter last chunk.
        List<String> names = JsonUtils.fromJson(JsonUtils.toJsonList(Arrays.asList("a", "b", "c")), List.class);
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")), ListUtils.split(names, 2));
        // The same ISO date is turned into slash form and into the form with month and day
        // characters.
        assertEquals("2024/06/03", DateUtils.toSlashDate("2024-06-03"));
        assertEquals("06月03日", DateUtils.toChineseDate("2024-06-03"));
    }

    @Test
    public void permissionCheckAndSettingsDialog() {
        // Camera permission is absent until it is granted on the application's shadow. allGranted
        // fails as soon as any result is -1, the value of PERMISSION_DENIED.
        assertFalse(PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA));
        shadowOf(BaseApplication.get()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA));
        assertFalse(PermissionUtils.allGranted(new int[]{0, -1}));

        PermissionUtils.showGoToSettingsDialog(activity, "请开启相机权限");
        // Idling lets the posted dialog show before it is fetched. The second idle lets the
        // click's activity start be recorded, and the started intent must be app details settings
        // for this package.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void imageIsLoadedIntoView() throws Exception {
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(40, 40));
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ImageLoaderHelper.loadBitmap(activity, bitmap, view);
        // Loading is asynchronous, so the test polls for up to 10 seconds, idling the looper and
        // sleeping 20 ms each round. It requires the very same Bitmap object to be set.
        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() == bitmap)) {
            assertTrue("image not loaded", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void photoIsCompressedToCacheAndScaled() throws Exception {
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        // Writes a 1600x1200 JPEG through ImageIO. compressToCache must then put a non-empty .jpg
        // in the cache directory, and must return null when the extension is null.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        File compressed = ImageUtils.compressToCache(activity, FileTypeUtils.getFileExtension(photo.getPath()), photo);
        assertEquals(activity.getCacheDir(), compressed.getParentFile());
        assertTrue(compressed.getName().endsWith(".jpg") && compressed.length() > 0);
        assertNull(ImageUtils.compressToCache(activity, null, photo));

        // 400x300 is 120,000 pixels; scaling by sqrt(12288 / 120000) = 0.32 gives 128x96, which is
        // exactly 12,288 pixels with the 4:3 ratio kept.
        Bitmap scaled = ImageUtils.scaleToMaxPixels(Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565), 12288);
        assertEquals(128, scaled.getWidth());
        assertEquals(96, scaled.getHeight());

        // a quarter of the pixels halves each side of the cropped picture
        Bitmap cropped = ImageUtils.cropBitmap(ImageUtils.loadBitmap(photo.getPath()));
        // The limit 480,000 is a quarter of the source's 1,920,000 pixels.
        Bitmap half = ImageUtils.decodeScaledFile(photo.getPath(), 1600 * 1200 / 4);
        assertEquals(cropped.getWidth() / 2, half.getWidth());
        assertEquals(cropped.getHeight() / 2, half.getHeight());
    }

    @Test
    public void phoneIdsWithoutPhonePermission() {
        // Without read-phone-state permission, meid must come back as an empty string rather than
        // null or an exception.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals("", DeviceInfoHelper.getPhoneIds(activity).get("meid"));
    }

    @Test
    public void keyboardShownAndClosedInFullScreen() {
        // The overriding view reports a frame the test controls. While its bottom equals the
        // parent height, the keyboard counts as closed.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout content = activity.findViewById(android.R.id.content);
        int parentHeight = ((View) content.getParent()).getHeight();
        Rect frame = new Rect(0, 0, 100, parentHeight);
        content.addView(new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(frame);
            }
        });
        List<String> calls = new ArrayList<>();
        KeyboardVisibilityUtils.addKeyboardListener(activity, new KeyboardVisibilityUtils.KeyboardListener() {
            public void onKeyboardShown(int height) {
                calls.add("shown " + height);
            }

            public void onKeyboardClosed() {
                calls.add("closed");
            }
        });
        // The first layout with the full frame produces no call.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Raising the bottom by 800 makes the keyboard 800 high. The layout is dispatched twice
        // but recorded only once, so the listener reports changes, not every layout.
        frame.bottom = parentHeight - 800;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList("shown 800"), calls);
        // Restoring the full frame reports closed once.
        frame.bottom = parentHeight;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList("shown 800", "closed"), calls);
    }

    @Test
    public void debugLogsOnlyInTestEnvironment() {
        // logDefault writes under the tag CCB only while testEnvironment is true, so one entry is
        // expected. The static flag is reset to false so it does not carry into other tests.
        AppConfig.testEnvironment = false;
        AppLog.logDefault("hidden");
        AppConfig.testEnvironment = true;
        AppLog.logDefault("shown");
        AppConfig.testEnvironment = false;
        assertEquals(1, ShadowLog.getLogsForTag("CCB").size());
        assertEquals("shown", ShadowLog.getLogsForTag("CCB").get(0).msg);
    }

    @Test
    public void keyboardIsShownAndHidden() {
        EditText input = new EditText(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Visibility is read from the shadow InputMethodManager, not from a real keyboard.
        KeyboardUtils.showKeyboardForView(input);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void systemHelpers() {
        // The runnable is run directly, and the looper is idled before the latest dialog is read,
        // since the dialog may be posted.
        new DeferredDialogRunnable(activity, "定位服务已关闭").run();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位服务已关闭", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A socket timeout and an HTTP 500 map to two different user messages.
        assertEquals("网络连接超时，请检查您的手机是否联网", NetworkErrorUtils.describeError(new SocketTimeoutException()));
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        assertEquals("您的网络好像不太给力，请检查网络", NetworkErrorUtils.describeError(http));
        // A screen-on intent must match isScreenOn and not isScreenOff.
        assertTrue(IntentMatcher.getInstance().isScreenOn(new Intent(Intent.ACTION_SCREEN_ON)));
        assertFalse(IntentMatcher.getInstance().isScreenOff(new Intent(Intent.ACTION_SCREEN_ON)));
    }
}
