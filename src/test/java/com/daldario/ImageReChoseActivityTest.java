/*
 * Drives ImageReChoseActivity for an image given by path. One test taps delete and confirms the
 * dialog, expecting result code -2 and a finishing screen. The other picks the camera entry from
 * the bottom dialog and writes a large photo into the capture output itself. It feeds RESULT_OK
 * back, waits for the compressed result, and checks it is square, at most 1 MB and returned on
 * confirm.
 */
package com.daldario;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import app.device2.ViewUtils;

/** Delete the shown image, or replace it with a new camera photo cropped 1:1 and compressed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageReChoseActivityTest {

    private static ImageReChoseActivity open() {
        // The path only has to be present for the screen to start; no file is ever read from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageReChoseActivity.class)
                .putExtra(ImageReChoseActivity.IMAGE_URL, "/sdcard/old.jpg");
        return Robolectric.buildActivity(ImageReChoseActivity.class, intent).setup().get();
    }

    /** A tap well apart from the last one, which the double-tap guard would drop. */
    private static void tap(Activity activity, int id) throws Exception {
        // lastClickTime is a static that outlives earlier taps, so resetting it to 0 makes every
        // tap here count as a fresh click.
        Field last = ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteConfirmedReturnsDeleted() throws Exception {
        ImageReChoseActivity activity = open();
        tap(activity, R.id.iv_btn_delete);
        // The delete button's confirmation is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // -2 is the result code this screen is expected to use for a deleted image, distinct from
        // RESULT_OK (-1).
        assertEquals(-2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replacedByCameraPhotoCroppedSquareAndCompressed() throws Exception {
        // Both permissions are granted up front so the camera entry starts the capture instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageReChoseActivity activity = open();
        tap(activity, R.id.btn_image_rechose);
        // Position 0 is the camera entry of the bottom dialog's list.
        activity.bottomDialog.getListMenu().performItemClick(null, 0, 0); // 拍照
        shadowOf(getMainLooper()).idle();

        // the camera app writes a 1600x1200 photo of over 1 MB to the output it was given
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The screen chose this output Uri; writing the photo there plays the camera app's part.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Random opaque pixels from a fixed seed barely compress, so 1600x1200 at quality 100
        // yields the same JPEG of over 1 MB each run and forces real compression.
        int[] pixels = new int[1600 * 1200];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        OutputStream out = activity.getContentResolver().openOutputStream(output);
        Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (RuntimeException e) {
            // the bytes are written; Robolectric on JDK 17 cannot release the descriptor without --add-opens java.base/java.io
        }
        // Delivers RESULT_OK for the capture intent; the photo is already at the output Uri, so no
        // data intent is needed.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The cropped and compressed result arrives asynchronously; up to 1000 rounds of 20 ms
        // give it about 20 s.
        for (int i = 0; i < 1000 && activity.tResult == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        TImage image = activity.tResult.imageList.get(0);
        File file = new File(image.getCompressPath());
        // 1024 * 1024 bytes is the 1 MB ceiling the compression must meet.
        assertTrue(file.length() > 0 && file.length() <= 1024 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are decoded, which is all the square check needs.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertTrue(bounds.outWidth > 0);
        // Equal sides show the crop was 1:1 even though the source was 1600x1200.
        assertEquals(bounds.outWidth, bounds.outHeight);

        tap(activity, R.id.btn_image_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The confirm result must carry the same compressed file that tResult reported.
        TImage returned = (TImage) shadowOf(activity).getResultIntent().getSerializableExtra(ImageReChoseActivity.IMAGE_OBJECT);
        assertEquals(image.getCompressPath(), returned.getCompressPath());
    }
}
