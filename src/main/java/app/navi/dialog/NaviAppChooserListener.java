/*
 * Handles a tap in the list of map apps. It reads the route's start, end and coordinate type from
 * the activity's public fields and starts the chosen app if it is installed. If the app is
 * missing, it offers a download dialog instead. The map launcher is picked so that coordinates
 * reach Amap as GCJ02 and Baidu as BD09.
 */
package app.navi.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.quaviza.cdialog.BaseDialog;
import com.quaviza.maplocation.ui.NaviDialogActivity;

import app.dialog.OnItemClickListener;
import app.device2.ToastHelper;
import app.navi.map.NaviMapApps;

import java.util.ArrayList;

/**
 * 导航App选择事件。
 */
public class NaviAppChooserListener implements OnItemClickListener {

	public final NaviDialogActivity activity;
	public final ArrayList items;

	public NaviAppChooserListener(NaviDialogActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(BaseDialog dialog, int pos) {
		// Items are matched by their display label. A label that matches neither app falls through
		// to the closing code at the end.
		if (TextUtils.equals("高德地图", (CharSequence) items.get(pos))) {
			if (NaviMapApps.isAmapInstalled(NaviDialogActivity.getActivityContext(activity))) {
				try {
					// Amap takes GCJ02 input. GCJ02 input goes through unchanged, and any other
					// type goes to launchAmapRoute, which converts from BD09.
					if (TextUtils.equals("gcj02", activity.coordType)) {
						// An empty start becomes "0", so slat is 0.0 and the launcher leaves out
						// the origin parameters. A malformed start string throws and is caught
						// below.
						double slat = Double.parseDouble(TextUtils.isEmpty(activity.startLatitude) ? "0" :
								activity.startLatitude);
						double slon = Double.parseDouble(TextUtils.isEmpty(activity.startLongitude) ? "0" :
								activity.startLongitude);
						// The end point has no fallback. A null or malformed end latitude or
						// longitude throws, the toast reports bad coordinates, and the dialog
						// still closes.
						double dlat = Double.parseDouble(activity.endLatitude);
						double dlon = Double.parseDouble(activity.endLongitude);
						NaviMapApps.launchAmapRouteDirect(NaviDialogActivity.getActivityContext(activity), slat, slon, activity.startName, dlat, dlon, activity.endName);
					} else {
						double slat = Double.parseDouble(TextUtils.isEmpty(activity.startLatitude) ? "0" :
								activity.startLatitude);
						double slon = Double.parseDouble(TextUtils.isEmpty(activity.startLongitude) ? "0" :
								activity.startLongitude);
						double dlat = Double.parseDouble(activity.endLatitude);
						double dlon = Double.parseDouble(activity.endLongitude);
						NaviMapApps.launchAmapRoute(NaviDialogActivity.getActivityContext(activity), slat, slon,
								activity.startName, dlat, dlon, activity.endName);
					}
				} catch (Exception e) {
					// This also catches a failed start of the app, since the launchers pin the
					// intent to the map app's package.
					e.printStackTrace();
					ToastHelper.showToast("坐标有误！");
				}
			} else {
				ToastHelper.showToast("您还未安装高德地图！");
				// Both buttons dismiss this dialog, and NaviDismissListener then finishes the
				// activity. The activity is not finished here, which keeps it alive while the
				// offer is shown.
				new AlertDialog.Builder(NaviDialogActivity.getActivityContext(activity))
						.setMessage("下载高德地图？")
						.setPositiveButton("下载", (downloadDialog, which) -> {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NaviMapApps.AMAP_WEB_URL));
							activity.startActivity(intent);
						})
						.setNegativeButton("取消", null)
						.setOnDismissListener(new NaviDismissListener(activity))
						.show();
				// The list dialog is closed now, and the early return skips the finish at the end
				// of the method.
				dialog.dismiss();
				return;
			}
		} else if (TextUtils.equals("百度地图", (CharSequence) items.get(pos))) {
			if (NaviMapApps.isBaiduMapInstalled(NaviDialogActivity.getActivityContext(activity))) {
				try {
					// Baidu takes BD09. For GCJ02 input, launchBaiduRoute converts to BD09; any
					// other type is passed unchanged to launchBaiduRouteDirect.
					if (TextUtils.equals("gcj02", activity.coordType)) {
						double slat = Double.parseDouble(TextUtils.isEmpty(activity.startLatitude) ? "0" :
								activity.startLatitude);
						double slon = Double.parseDouble(TextUtils.isEmpty(activity.startLongitude) ? "0" :
								activity.startLongitude);
						double dlat = Double.parseDouble(activity.endLatitude);
						double dlon = Double.parseDouble(activity.endLongitude);
						NaviMapApps.launchBaiduRoute(NaviDialogActivity.getActivityContext(activity), slat, slon, activity.startName, dlat, dlon, activity.endName);
					} else {
						double slat = Double.parseDouble(TextUtils.isEmpty(activity.startLatitude) ? "0" :
								activity.startLatitude);
						double slon = Double.parseDouble(TextUtils.isEmpty(activity.startLongitude) ? "0" :
								activity.startLongitude);
						double dlat = Double.parseDouble(activity.endLatitude);
						double dlon = Double.parseDouble(activity.endLongitude);
						NaviMapApps.launchBaiduRouteDirect(NaviDialogActivity.getActivityContext(activity), slat,
								slon, activity.startName, dlat, dlon, activity.endName);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.showToast( "坐标有误！");
				}
			} else {
				ToastHelper.showToast( "您还未安装百度地图！");
				new AlertDialog.Builder(NaviDialogActivity.getActivityContext(activity))
						.setMessage("下载百度地图？")
						.setPositiveButton("下载", (downloadDialog, which) -> {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NaviMapApps.BAIDU_WEB_URL));
							activity.startActivity(intent);
						})
						.setNegativeButton("取消", null)
						.setOnDismissListener(new NaviDismissListener(activity))
						.show();
				dialog.dismiss();
				return;
			}
		}
		// Runs after every branch but the download offer, including parse failures and unmatched
		// labels, so the dialog and activity close; the download offer finishes on its dismiss.
		dialog.dismiss();
		activity.finish();
	}
}
