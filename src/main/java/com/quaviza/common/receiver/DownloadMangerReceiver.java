/*
 * Handles a download-complete broadcast once. It looks the download up by id; on success it asks
 * the media scanner to index the file and shows a saved toast, otherwise it shows a failure toast.
 * It then unregisters itself.
 */
package com.quaviza.common.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.device2.ToastHelper;

/**
 * 图片下载完成广播：提示结果，并让相册扫描到新图片；处理一次后自行注销
 */
public class DownloadMangerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        try {
            // A missing cursor, an empty result, or any status other than successful all count as
            // failure.
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // The local URI column holds a URI string, and its path part is what the scanner
                // takes. A null URI still shows the saved toast.
                String path = localUri == null ? null : Uri.parse(localUri).getPath();
                if (path != null) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                }
                ToastHelper.show("图片已保存到相册");
            } else {
                ToastHelper.show("图片下载失败");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
