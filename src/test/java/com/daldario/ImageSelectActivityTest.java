/*
 * Exercises ImageSelectActivity against a content provider registered under the media authority,
 * and provides helpers that TakePhotoActivityTest reuses. albumOf() writes JPEGs and fills the
 * provider's static path list. openAlbum() and openFolder() wait until the grid shows every
 * picture so view holders can be clicked. The tests cover the pick limit, single pick, picks
 * across folders, clearing by closing the action mode, and a new photo arriving via a change
 * notification.
 */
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
import android.provider.MediaStore;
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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Random;

/** The album's pick limit; the album itself, for TakePhotoActivityTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectActivityTest {

    /** The device's MediaStore: the images the album lists (id, name, path). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static and shared across tests: albumOf() and addPhoto() fill it, and query() reads it
         * in order.
         */
        static final java.util.List<String> paths = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values are filled in the order id, name, path, so the album's projection must
            // ask for exactly those columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                // Ids start at 1; the first photo is id 1.
                cursor.addRow(new Object[]{i + 1L, new File(paths.get(i)).getName(), paths.get(i)});
            }
            // Registers the queried Uri so notifyChange on it makes the album query again, as
            // aNewPhotoIsListedOnceInItsFolder needs.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        /**
         * Insert, delete and update are unused by the album and do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Photos as a camera writes them: large JPEGs, well over 1 MB. */
    static void albumOf(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        // The static list would otherwise keep the previous test's photos.
        MediaStoreProvider.paths.clear();
        // Seeding with count makes each album size produce the same pixels every run.
        Random random = new Random(count);
        for (int n = 0; n < count; n++) {
            int[] pixels = new int[1200 * 1200];
            // Noise keeps every 1200x1200 JPEG well over 1 MB, so compressing it is observable.
            for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
            Bitmap bitmap = Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888);
            File file = new File(dir, "IMG_" + n + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            MediaStoreProvider.paths.add(file.getPath());
        }
        // Registered under the media authority, the provider answers the MediaStore image queries
        // the album makes.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A copy of the album's first photo, in the given folder. */
    static void addPhoto(String folder, String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Copies the first photo, so albumOf() must have run and left at least one path.
        Files.copy(new File(MediaStoreProvider.paths.get(0)).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MediaStoreProvider.paths.add(file.getPath());
    }

    static ImageSelectActivity openAlbum(Intent intent, int count) throws Exception {
        ImageSelectActivity album = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        // Waiting for the last view holder, not just the count, keeps later
        // findViewHolderForAdapterPosition calls from returning null.
        await(() -> album.mAdapter.getItemCount() == count
                && album.mRecyclerView.findViewHolderForAdapterPosition(count - 1) != null);
        return album;
    }

    /** Shows the folder at the given index of the folder list; its pictures fill the grid. */
    static void openFolder(ImageSelectActivity album, int index) throws Exception {
        // Opens the folder pop-up so its list exists before an item is clicked.
        album.findViewById(R.id.ll_dir).performClick();
        shadowOf(getMainLooper()).idle();
        album.mFolderPopupWindow.listView.performItemClick(null, index, index);
        // The expected grid size is taken from the folder the album built, not assumed.
        int count = album.imageFolders.get(index).images.size();
        await(() -> album.mAdapter.getItemCount() == count
                && album.mRecyclerView.findViewHolderForAdapterPosition(count - 1) != null);
    }

    static void check(ImageSelectActivity album, int position) {
        // Clicks the check box, which selects, unlike a tap on the picture itself.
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
        // Tapping the first picture and checking the second reach the limit of 2, so checking the
        // third must be refused.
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
        // Without a limit extra the album is in single pick, where a tap returns the picture at
        // once.
        ImageSelectActivity album = openAlbum(new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class), 1);
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(album.isFinishing());
        com.daldario.model.Image picked = (com.daldario.model.Image) shadowOf(album).getResultIntent()
                .getParcelableArrayListExtra("images_result").get(0);
        assertEquals(MediaStoreProvider.paths.get(0), picked.path);
    }

    /** Album: IMG_1 and IMG_0 in DCIM, then CAM_0 in Camera, so folders are all, Camera, DCIM. */
    static ImageSelectActivity albumInTwoFolders() throws Exception {
        albumOf(2);
        addPhoto("Camera", "CAM_0.jpg");
        // All three photos show in the first folder, which lists everything.
        return openAlbum(new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class)
                .putExtra("iamge_select_limit", 9), 3);
    }

    @Test
    public void picksFromEveryFolderAreCountedAndReturned() throws Exception {
        ImageSelectActivity album = albumInTwoFolders();
        check(album, 1);
        check(album, 2);
        // Folder 1 is Camera, holding only CAM_0, so its position 0 is that photo.
        openFolder(album, 1);
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picks made in the all folder and in Camera add up to one count of 3.
        assertEquals(3, album.countSelected);
        album.findViewById(R.id.btn_ok).performClick();
        ArrayList<com.daldario.model.Image> picked = shadowOf(album).getResultIntent()
                .getParcelableArrayListExtra("images_result");
        assertEquals(3, picked.size());
        // paths.get(1) is IMG_1 and paths.get(2) is CAM_0, so the Camera pick comes back last.
        assertEquals(MediaStoreProvider.paths.get(1), picked.get(0).path);
        assertEquals(MediaStoreProvider.paths.get(2), picked.get(2).path);
    }

    @Test
    public void closingThePickClearsEveryFolder() throws Exception {
        ImageSelectActivity album = albumInTwoFolders();
        check(album, 1);
        openFolder(album, 1);
        album.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Closing the action mode must clear selections in every folder, including the all folder
        // at index 0 checked here.
        album.actionMode.finish();
        for (com.daldario.model.Image image : album.imageFolders.get(0).images) {
            assertTrue(!image.isSelected);
        }
        assertEquals(0, album.countSelected);
    }

    @Test
    public void aNewPhotoIsListedOnceInItsFolder() throws Exception {
        albumOf(2);
        ImageSelectActivity album = openAlbum(new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class), 2);
        // The photo is added after the album has loaded, so it only appears through the change
        // notification below.
        addPhoto("DCIM", "IMG_2.jpg");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        await(() -> album.mAdapter.getItemCount() == 3);
        // Folders are all and DCIM; DCIM at index 1 holds 3, so the new photo was not listed
        // twice.
        assertEquals(2, album.imageFolders.size());
        assertEquals(3, album.imageFolders.get(1).images.size());
    }
}
