package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quaviza.common.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device2.DeviceUtils;
import backend.BackendServer;
import backend.TestBackend;

import static backend.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateManagerTest {

    private static final byte[] APK = "PK\u0003\u0004 new version".getBytes();

    private BackendServer server;
    private Activity activity;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        server.setUpdate(2, "1.1.0", "修复已知问题", false, APK);
        UpdateManager.get().checkUpdate(activity, false, states::add);
        AlertDialog offer = awaitDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(BaseApplication.get()).peekNextStartedActivity() != null);
        Intent install = shadowOf(BaseApplication.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(DeviceUtils.getDownloadDir(), DeviceUtils.getAppLabel(activity) + "1.1.0.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(Arrays.asList(3), states);
    }

    @Test
    public void sameVersionIsToldOnlyWhenManual() throws Exception {
        server.setUpdate(1, "1.0.0", "", false, APK);
        UpdateManager.get().checkUpdate(activity, false, states::add);
        await(() -> states.size() == 1);
        assertNull(ShadowToast.getLatestToast());

        UpdateManager.get().checkUpdate(activity, true, states::add);
        await(() -> states.size() == 2);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(0, 0), states);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCheckStillReportsItsState() throws Exception {
        server.stop();
        UpdateManager.get().checkUpdate(activity, true, states::add);
        await(() -> states.size() == 1);
        assertEquals(Arrays.asList(0), states);
    }

    @Test
    public void laterSuppressesTodaysAutomaticCheck() throws Exception {
        server.setUpdate(2, "1.1.0", "修复已知问题", false, APK);
        UpdateManager.get().checkUpdate(activity, false, states::add);
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        UpdateManager.get().checkUpdate(activity, false, states::add);
        await(() -> states.size() == 2);
        assertEquals(Arrays.asList(2, 1), states);

        ShadowDialog.reset();
        UpdateManager.get().checkUpdate(activity, true, states::add);
        awaitDialog();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
