/*
 * Queries MediaStore for JPEG and PNG images with a CursorLoader, shows them in a grid, groups
 * them by parent directory, and returns the chosen Image objects as the "images_result" parcelable
 * list. onLoadFinished rebuilds imageFolders with an all-images folder at index 0 and fills
 * mAdapter. Choosing a folder in the popup swaps the grid to that folder's images. Selection lives
 * on the shared Image objects (isSelected, selectId), and countSelected is kept within limit. With
 * a limit of 1 a tap returns that image at once. Otherwise taps toggle picks, and the OK button or
 * the action mode's add item sends them in pick order.
 */
package com.daldario;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldario.Adapter.ImageFolderAdapter;
import app.ui.adapter.RecyclerViewAdapter;
import app.ui.adapter.RecyclerViewHolder;
import com.daldario.model.Image;
import com.daldario.model.ImageFolder;
import com.daldario.view.FolderPopUpWindow;
import com.daldario.view.SuperCheckBox;

import app.device2.ImageLoaderHelper;
import app.device2.ListUtils;
import app.device2.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * 相册
 */
public class ImageSelectActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        RecyclerViewAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * onLoadFinished reads these columns by index: 0 is the id, 1 the display name and 2 the file
     * path.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };
    public TextView errorDisplay;
    public ProgressBar progressBar;
    /**
     * Holds the images of the folder now shown; after each load it holds every image.
     */
    public RecyclerViewAdapter<Image> mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Non-null only while the multi-select action mode is open; the callback sets it on create and
     * clears it on destroy.
     */
    public ActionMode actionMode;
    /**
     * Number of images with isSelected set. Each new pick also takes this number as its selectId,
     * and toggleSelection keeps it within limit.
     */
    public int countSelected;
    /**
     * 每个item的宽高
     */
    public int size;
    /**
     * Maximum number of picks. A value of 1 makes item and check taps return that single image
     * right away.
     */
    public int limit;
    public RelativeLayout footer_bar;
    public RelativeLayout ll_dir;
    public ImageFolderAdapter mImageFolderAdapter;//图片文件夹的适配器
    public FolderPopUpWindow mFolderPopupWindow;//ImageSet pop window

    public TextView mtvDir;
    public Button btn_ok;
    /**
     * Rebuilt on every load. Index 0 is the all-images folder whenever at least one file passed
     * the checks.
     */
    public ArrayList<ImageFolder> imageFolders = new ArrayList<>();
    public Drawable drawableDone;

    /**
     * Choosing a folder stores its index in the folder adapter, closes the popup and replaces the
     * grid's items with that folder's images. The popup is offset by the footer bar's height.
     */
    private void createPopupFolderList() {
        mFolderPopupWindow = new FolderPopUpWindow(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new FolderPopUpWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mImageFolderAdapter.setSelectIndex(position);
                mFolderPopupWindow.dismiss();
                // A null item leaves the grid and label unchanged.
                ImageFolder imageFolder = (ImageFolder) adapterView.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mAdapter.clear();
                    mAdapter.addAll(imageFolder.images);
                    mtvDir.setText(imageFolder.name);
                }
            }
        });
        mFolderPopupWindow.setMargin(footer_bar.getHeight());
    }

    /** Every image: the all-images folder at index 0, or the adapter's list before folders are built. */
    private ArrayList<Image> allImages() {
        return imageFolders.isEmpty() ? mAdapter.getAll() : imageFolders.get(0).images;
    }

    /**
     * Items in every folder are cleared: the all-images folder at index 0 holds them all. The
     * count and button label are then reset to 0.
     */
    private void deselectAll() {
        ArrayList<Image> all = allImages();
        int count = all.size();
        for (int i = 0; i < count; i++) {
            Image img = all.get(i);
            if (img.isSelected) {
                img.isSelected = false;
            }
        }
        // The whole grid is refreshed because cleared items can sit anywhere in it.
        mAdapter.notifyDataSetChanged();
        countSelected = 0;
        btn_ok.setText("确定(" + countSelected + ")");
    }

    /**
     * Collects selected items from every folder (the all-images folder at index 0 holds them all)
     * and sorts them by selectId, which is the pick order. Example: picking C, then A, then B
     * gives selectId 3 for B and returns C, A, B.
     */
    private ArrayList<Image> getSelected() {
        ArrayList<Image> arrayList = new ArrayList<>();
        ArrayList<Image> all = allImages();
        int count = all.size();
        for (int i = 0; i < count; i++) {
            Image img = all.get(i);
            if (img.isSelected) {
                arrayList.add(img);
            }
        }
        // Collections.sort is stable, so equal selectIds keep grid order. Example: pick A (1),
        // pick B (2), unpick A (count 1), pick C (2); B and C tie and come back in list order.
        Collections.sort(arrayList, new Comparator<Image>() {
            @Override
            public int compare(Image o1, Image o2) {
                return o1.selectId > o2.selectId ? 1 : o1.selectId < o2.selectId ? -1 : 0;
            }
        });
        return arrayList;
    }

    /**
     * @param orientation ORIENTATION_PORTRAIT 纵向模式显示列数3 ORIENTATION_LANDSCAPE 横向模式显示5
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Each cell is a square of the width divided by the column count, rounded down. Example:
        // 1080 px portrait gives 360 px, and 1920 px landscape gives 384 px.
        size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
        // The first call creates the grid manager; later calls only change its span count.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this,
                    orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5));
        }
        ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(
                orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Returns the selection, sorted by pick order, with RESULT_OK and closes the picker.
     */
    private void sendIntent() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("images_result", getSelected());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toggleSelection(int position) {
        Image imageItem = mAdapter.getItem(position);
        // A new pick is refused once the limit is reached, but unpicking is always allowed.
        // Example: with limit 3 and count 3, tapping an unpicked image shows the limit_exceeded
        // toast; tapping a picked one drops the count to 2.
        if (!imageItem.isSelected && countSelected >= limit) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.limit_exceeded, limit), Toast.LENGTH_SHORT).show();
            return;
        }
        imageItem.isSelected = !imageItem.isSelected;
        if (imageItem.isSelected) {
            countSelected++;
            // selectId equals the new count, which is what getSelected sorts by.
            imageItem.selectId = countSelected;
        } else {
            countSelected--;
            imageItem.selectId = 0;
        }
        // Only this cell is rebound, so its overlay and check box follow the new state.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_dir) {
            // The folder list is empty before the first load and when no images were found.
            if (ListUtils.isEmpty(imageFolders)) {
                ToastHelper.showToast("您的手机没有图片");
                Log.i("ImageGridActivity", "您的手机没有图片");
                return;
            }
            createPopupFolderList();
            mImageFolderAdapter.refreshData(imageFolders);
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                int index = mImageFolderAdapter.getSelectIndex();
                // Index 0 stays 0, and any other index n is passed as n - 1; for example, 3
                // becomes 2.
                index = index == 0 ? index : index - 1;
                mFolderPopupWindow.setSelection(index);
                mFolderPopupWindow.showAtLocation(footer_bar, Gravity.NO_GRAVITY, 0, 0);
            }
        } else if (id == R.id.btn_ok) {
            // OK with nothing picked only shows a toast and keeps the picker open.
            if (countSelected == 0) {
                ToastHelper.showToast("请选择图片");
            } else {
                sendIntent();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cell size and span count follow the new orientation.
        orientationBasedUI(newConfig.orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_take_photo_image_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("选择图片");
        }

        errorDisplay = findViewById(R.id.text_view_error);
        progressBar = findViewById(R.id.progress_bar_image_select);
        mtvDir = findViewById(R.id.tv_dir);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("确定(0)");
        btn_ok.setOnClickListener(this);
        ll_dir = findViewById(R.id.ll_dir);
        ll_dir.setOnClickListener(this);
        footer_bar = findViewById(R.id.footer_bar);
        mRecyclerView = findViewById(R.id.recycler_view_image_select);
        // This needs mRecyclerView to be set already. It also runs before any cell is bound,
        // because convert reads size.
        orientationBasedUI(getResources().getConfiguration().orientation);
        drawableDone = ContextCompat.getDrawable(this, R.drawable.ic_take_photo_done_white);
        // Each cell is sized to size by size. A picked image gets a half-transparent overlay and a
        // checked box; an unpicked one gets a clear overlay and an unchecked box.
        mAdapter = new RecyclerViewAdapter<Image>(this, R.layout.item_take_photo_image_select) {
            @Override
            public void convert(RecyclerViewHolder holder, final Image object, final int position) {
                ImageView imageImg = holder.getImage(R.id.image_view_image_select);
                View alphaView = holder.getView(R.id.view_alpha);
                SuperCheckBox checkBox = holder.getView(R.id.cb_check);
                imageImg.getLayoutParams().width = size;
                imageImg.getLayoutParams().height = size;
                alphaView.getLayoutParams().width = size;
                alphaView.getLayoutParams().height = size;
                ImageLoaderHelper.loadImageWithError(ImageSelectActivity.this, object.path,
                        R.drawable.take_photo_place_holder, imageImg);
                if (object.isSelected) {
                    alphaView.setAlpha(.5f);
                    checkBox.setChecked(true);
                } else {
                    alphaView.setAlpha(0f);
                    checkBox.setChecked(false);
                }
                // The check view toggles a pick without starting the action mode. Its listener
                // uses the position given at bind time.
                holder.getView(R.id.checkView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (limit == 1) {
                            ArrayList<Image> arrayList = new ArrayList<>(1);
                            arrayList.add(mAdapter.getItem(position));
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("images_result", arrayList);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            toggleSelection(position);
                            btn_ok.setText("确定(" + countSelected + ")");
                        }
                    }
                });
            }

        };
        mAdapter.onItemClickListener = this;
        mRecyclerView.setAdapter(mAdapter);
        // Created without data; a click on ll_dir fills it from imageFolders.
        mImageFolderAdapter = new ImageFolderAdapter(this, null);
        // If the extra is missing, the limit defaults to 1, which means single-pick mode.
        limit = getIntent().getIntExtra("iamge_select_limit", 1);
        // Rows arrive in onLoadFinished, and CursorLoader delivers again when the queried images
        // change.
        getSupportLoaderManager().initLoader(
                1,
                null,
                this
        );
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only JPEG or PNG rows are returned, sorted ascending by DATE_ADDED, so walking from the
        // last row lists the newest first.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is emptied when the activity is destroyed.
        mAdapter.clear();
    }

    @Override
    public void onItemClick(View v, int position) {
        if (limit == 1) {
            ArrayList<Image> arrayList = new ArrayList<>(1);
            arrayList.add(mAdapter.getItem(position));
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("images_result", arrayList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (actionMode == null) {
                // The action mode is started before toggling; picks made with the check buttons
                // stay counted.
                actionMode = startActionMode(callback);
            }
            toggleSelection(position);
            // When the count reaches 0 the mode is ended. onDestroyActionMode then sees 0 and
            // skips deselectAll.
            actionMode.setTitle(getString(R.string.photo_selected, countSelected));
            if (countSelected == 0) {
                actionMode.finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        progressBar.setVisibility(View.INVISIBLE);
        // The count is rebuilt below from the kept selections.
        countSelected = 0;
        if (data == null || data.getCount() == 0) {
            mAdapter.clear();
            imageFolders.clear();
            errorDisplay.setText("手机里没有任何图片");
            errorDisplay.setVisibility(View.VISIBLE);
        } else {
            errorDisplay.setVisibility(View.INVISIBLE);

            // Earlier selections in every folder are kept by MediaStore id, but only for files
            // that still exist. The folders are then built anew.
            HashSet<Long> ids = new HashSet<>();
            // allImages is used so that picks made while a single folder was shown are also kept.
            // Files deleted since the last load drop out.
            if (!mAdapter.isEmpty()) {
                ArrayList<Image> all = allImages();
                int ct = all.size();
                for (int i = 0; i < ct; i++) {
                    Image img = all.get(i);
                    if (new File(img.path).exists() && img.isSelected) {
                        ids.add(img.id);
                    }
                }
            }
            imageFolders.clear();
            ArrayList<Image> images = new ArrayList<>(data.getCount());
            // Moving backward from the last row lists images newest first, so each folder's first
            // image, its cover, is its newest.
            if (data.moveToLast()) {
                do {
                    long id = data.getLong(data.getColumnIndex(PROJECTION[0]));
                    String name = data.getString(data.getColumnIndex(PROJECTION[1]));
                    String path = data.getString(data.getColumnIndex(PROJECTION[2]));
                    boolean isSelected = ids.contains(id);
                    if (isSelected) {
                        countSelected++;
                    }
                    File imageFile = new File(path);
                    // Rows whose file is missing or empty are left out of the grid and the
                    // folders.
                    if (imageFile.exists() && imageFile.length() > 0) {
                        Image image = new Image(id, name, path, isSelected);
                        images.add(image);
                        File parentFile = new File(path).getParentFile();
                        ImageFolder imageFolder = new ImageFolder();
                        imageFolder.name = parentFile.getName();
                        imageFolder.path = parentFile.getAbsolutePath();
                        // contains and indexOf match folders through ImageFolder's equals.
                        if (!imageFolders.contains(imageFolder)) {
                            ArrayList<Image> photoList = new ArrayList<>();
                            photoList.add(image);
                            imageFolder.cover = image;
                            imageFolder.images = photoList;
                            imageFolders.add(imageFolder);
                        } else {
                            imageFolders.get(imageFolders.indexOf(imageFolder)).images.add(image);
                        }
                    }

                } while (data.moveToPrevious());
            }
            // The all-images folder holds the same Image objects as the directory folders, so a
            // pick shows in both.
            if (data.getCount() > 0 && images.size() > 0) {
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = getResources().getString(R.string.ip_all_images);
                imageFolder.path = "/";
                imageFolder.cover = images.get(0);
                imageFolder.images = images;
                imageFolders.add(0, imageFolder);
            }
            // After every load the grid shows all images.
            mAdapter.clear();
            mAdapter.addAll(images);
            // An open action mode gets its title updated to the recounted picks.
            if (actionMode != null && countSelected > 0) {
                actionMode.setTitle(getString(R.string.photo_selected, countSelected));
            }
        }
    }

    public ActionMode.Callback callback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode is stored here as well as from startActionMode's return value.
            actionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_item_add_image) {
                sendIntent();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the mode clears every pick, including those made with check buttons.
            if (countSelected > 0) {
                deselectAll();
            }
            actionMode = null;
        }
    };
}
