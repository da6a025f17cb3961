/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project. open() shows a board of the display list; the chosen platform gets
 * the content in an ACTION_SEND intent addressed to its app, and the callback hears onStart,
 * then onResult once the app has it, or onError when the app is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content.mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** Shows the board; choosing a platform shares to it and closes the board. */
    public void open(ShareBoardConfig config) {
        final ShareBoardConfig board = config == null ? new ShareBoardConfig() : config;
        final SHARE_MEDIA[] platforms = displayList;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (board.titleVisible) {
            builder.setTitle(board.titleText);
        }
        builder.setAdapter(new BoardAdapter(platforms, board), (dialog, which) -> share(platforms[which]));
        builder.setNegativeButton(board.cancelText, null);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(board.position == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM
                ? Gravity.BOTTOM : Gravity.CENTER);
        dialog.show();
    }

    /** Hands the content to the platform's app. */
    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(platform.getComponent());
        if (content.mMedia != null) {
            content.mMedia.fillSendIntent(intent);
        }
        try {
            activity.getPackageManager().getActivityInfo(platform.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, new Throwable(platform.getName() + " not installed"));
            }
            return;
        }
        // onResult comes as soon as the platform's activity starts, not when the platform confirms
        // the share as in the SDK. Pressing the board's cancel button reaches no callback, and
        // onCancel is never called.
        activity.startActivity(intent);
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    /** One row per platform, with the board's item shape behind its name. */
    private final class BoardAdapter extends BaseAdapter {

        private final SHARE_MEDIA[] platforms;
        private final ShareBoardConfig board;

        BoardAdapter(SHARE_MEDIA[] platforms, ShareBoardConfig board) {
            this.platforms = platforms;
            this.board = board;
        }

        @Override
        public int getCount() {
            return platforms.length;
        }

        @Override
        public Object getItem(int position) {
            return platforms[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setText(platforms[position].getName());
            if (board.menuItemShape != ShareBoardConfig.BG_SHAPE_NONE) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(0xFFF0F0F0);
                shape.setCornerRadius(board.menuItemShape == ShareBoardConfig.BG_SHAPE_CIRCULAR
                        ? 100 * density : board.menuItemCornerDp * density);
                item.setBackground(shape);
            } else {
                item.setBackground(null);
            }
            return item;
        }
    }
}
