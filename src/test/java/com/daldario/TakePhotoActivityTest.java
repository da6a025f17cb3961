/*
 * Checks TakePhotoActivity's flow through an ImageReChoseActivity host. With Luban compression
 * capped at 1 MB, a multi-pick of 2 opens ImageSelectActivity. The test checks two pictures there
 * and passes the album's result back to the host. It then waits for tResult and checks each file
 * is smaller than its original and decodable. The second test checks the bottom dialog starts the
 * album with the limit of its latest showChoseDialog call.
 */
package com.daldario;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.BitmapFactory;

import app.dialog.BottomDialog;

import com.daldario.model.CompressConfig;
import com.daldario.model.LubanOptions;
import com.daldario.model.TImage;
import com.quaviza.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

/** A TakePhotoActivity's album pick goes through ImageSelectActivity and comes back compressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoActivityTest {

    @Test
    public void twoImagesPickedFromTheAlbumComeBackCompressed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reading storage is granted so the pick opens the album directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two noisy JPEGs of over 1 MB each, so the 1 MB cap must shrink them.
        ImageSelectActivityTest.albumOf(2);
        ImageReChoseActivity host = Robolectric.buildActivity(ImageReChoseActivity.class).setup().get();
        host.getTakePhoto().onEnableCompress(CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(1024 * 1024).create()), true);
        // Starts the album for result with a limit of 2; the started intent is captured on the
        // next line.
        host.getTakePhoto().onPickMulti(2);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();

        // The host's own intent opens the album, so it carries the limit the host set.
        ImageSelectActivity album = ImageSelectActivityTest.openAlbum(pick.intent, 2);
        ImageSelectActivityTest.check(album, 0);
        ImageSelectActivityTest.check(album, 1);
        album.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Hands the album's result to the host as if the album had returned.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // Compression finishes off the main thread, so tResult is polled.
        await(() -> host.tResult != null);
        assertEquals(2, host.tResult.imageList.size());
        for (TImage image : host.tResult.imageList) {
            File compressed = new File(image.getCompressPath());
            assertTrue(compressed.length() > 0 && compressed.length() <= 1024 * 1024);
            // Shows each file was really recompressed, not just copied.
            assertTrue(compressed.length() < new File(image.originalPath).length());
            try (FileInputStream in = new FileInputStream(compressed)) {
                assertTrue(BitmapFactory.decodeStream(in) != null);
            }
        }
    }

    @Test
    public void theChoiceDialogPicksWithTheLatestLimit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageReChoseActivity host = Robolectric.buildActivity(ImageReChoseActivity.class).setup().get();
        // The first dialog is opened with limit 1 and dismissed, so it must not leak its limit
        // into the next one.
        host.showChoseDialog(1, true);
        shadowOf(getMainLooper()).idle();
        host.bottomDialog.getDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        host.showChoseDialog(3, false);
        shadowOf(getMainLooper()).idle();
        // Position 1 is the album entry; position 0 is the camera.
        BottomDialog.getListMenu(host.bottomDialog).performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        // The album must receive 3, the limit of the latest call.
        assertEquals(3, shadowOf(host).getNextStartedActivityForResult().intent.getIntExtra("iamge_select_limit", 0));
    }
}
