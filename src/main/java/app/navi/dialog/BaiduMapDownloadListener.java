/*
 * Handles the download button of a dialog by sending the user to the Baidu map web page, opened
 * through a chooser of the apps that can view it.
 */
package app.navi.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quaviza.maplocation.ui.NaviDialogActivity;

import app.navi.map.NaviMapApps;

/**
 * 百度地图下载。
 */
public class BaiduMapDownloadListener implements DialogInterface.OnClickListener {

    public final NaviDialogActivity activity;

    public BaiduMapDownloadListener(NaviDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(NaviMapApps.BAIDU_WEB_URL));
        // The chooser is shown only if some installed activity resolves the view intent; when none
        // does, the click does nothing.
        if (intent.resolveActivity(NaviDialogActivity.getActivityContext(activity).getPackageManager()) != null) {
            NaviDialogActivity.getActivityContext(activity).startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }
}
