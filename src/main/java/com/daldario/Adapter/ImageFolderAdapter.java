/*
 * Binds album folders to rows that show a cover image, the folder name and an image count, and
 * marks the folder at selectIndex with a check. A null list passed in becomes an empty one.
 * refreshData clears the adapter's items and refills them, and a null argument leaves them empty.
 */
package com.daldario.Adapter;

import android.content.Context;
import android.view.View;

import com.daldario.R;
import com.daldario.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

import app.device2.ImageLoaderHelper;
import app.ui.adapter.BaseItemAdapter;
import app.ui.adapter.ViewHolder;

/**
 * 图片文件夹列表：封面、名称、张数，选中的一项打勾
 */
public class ImageFolderAdapter extends BaseItemAdapter<ImageFolder> {

    public final Context context;
    /**
     * Starts at 0, so the first folder shows as checked until another index is set.
     */
    public int selectIndex;

    public ImageFolderAdapter(Context context, List<ImageFolder> folders) {
        super(context, R.layout.item_take_photo_folder, folders == null ? new ArrayList<ImageFolder>() : folders);
        this.context = context;
    }

    public void refreshData(List<ImageFolder> folders) {
        items.clear();
        if (folders != null) {
            items.addAll(folders);
        }
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Returning early on an unchanged index avoids redrawing every row for nothing.
        if (this.selectIndex == selectIndex) {
            return;
        }
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, ImageFolder item, int position) {
        // A folder without a cover passes a null path along with the placeholder drawable.
        ImageLoaderHelper.loadImageWithError(context, item.cover == null ? null : item.cover.path,
                R.drawable.take_photo_place_holder, holder.getImage(R.id.iv_folder_cover));
        holder.getText(R.id.tv_folder_name).setText(item.name);
        // A folder whose images list is null counts as 0.
        holder.getText(R.id.tv_folder_count).setText("共" + (item.images == null ? 0 : item.images.size()) + "张");
        // INVISIBLE rather than GONE keeps the check's space, so rows don't shift as the selection
        // moves.
        holder.getView(R.id.iv_folder_check).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
    }
}
