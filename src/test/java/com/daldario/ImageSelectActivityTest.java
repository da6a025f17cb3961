package com.daldario;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import com.quaviza.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** J49: the album's pick limit; the album itself, for TakePhotoActivityTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectActivityTest {

    /** The device's MediaStore: the images the album lists (id, name, path). */
    public static class MediaStoreProvider extends ContentProvider {
        static final java.util.List<String> paths = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1L, new File(paths.get(i)).getName(), paths.get(i)});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Photos as a camera writes them: large JPEGs, well over 1 MB. */
    static void albumOf(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        MediaStoreProvider.paths.clear();
        Random random = new Random(count);
        for (int n = 0; n < count; n++) {
            int[] pixels = new int[1200 * 1200];
            for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
            Bitmap bitmap = Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888);
            File file = new File(dir, "IMG_" + n + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            MediaStoreProvider.paths.add(file.getPath());
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static ImageSelectActivity openAlbum(Intent intent, int count) throws Exception {
        ImageSelectActivity album = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        await(() -> album.mAdapter.getItemCount() == count
                && album.mRecyclerView.findViewHolderForAdapterPosition(count - 1) != null);
        return album;
    }

    static void check(ImageSelectActivity album, int position) {
        album.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.checkView).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pickingPastTheLimitShowsTheLimitMessage() throws Exception {
        albumOf(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class)
                .putExtra("iamge_select_limit", 2);
        ImageSelectActivity album = openAlbum(intent, 3);
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        check(album, 1);
        check(album, 2);
        assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2)", ((Button) album.findViewById(R.id.btn_ok)).getText().toString());
        assertTrue(!album.mAdapter.getItem(2).isSelected);
    }

    @Test
    public void tappingAPictureInSinglePickReturnsIt() throws Exception {
        albumOf(1);
        ImageSelectActivity album = openAlbum(new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class), 1);
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(album.isFinishing());
        com.daldario.model.Image picked = (com.daldario.model.Image) shadowOf(album).getResultIntent()
                .getParcelableArrayListExtra("images_result").get(0);
        assertEquals(MediaStoreProvider.paths.get(0), picked.path);
    }
}
