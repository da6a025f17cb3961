/*
 * Activity reached by route path that lets the user pick an installed map app for navigation. It
 * receives start, end and coordinate-type values as route extras and builds a list of the map apps
 * it finds installed. It then shows that list in a bottom sheet, whose item clicks and cancel are
 * handled by listener objects that are given this activity. When neither app is installed, it
 * shows a prompt offering a download instead.
 */
package com.quaviza.maplocation.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import app.dialog.BottomDialog;
import app.navi.dialog.NaviAppChooserListener;
import app.navi.dialog.BaiduMapDownloadListener;
import app.navi.dialog.NaviDismissListener;
import app.navi.dialog.NaviDialogCloseListener;
import app.navi.map.NaviMapApps;
import com.quaviza.ylhzapp.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/map/navigition")
public class NaviDialogActivity extends AppCompatActivity {

    /**
     * These route extras stay null until ARouter.inject runs in onCreate.
     */
    @Autowired(name = "startName")
    public String startName;

    @Autowired(name = "startLat")
    public String startLatitude;

    @Autowired(name = "startLon")
    public String startLongitude;

    @Autowired(name = "endName")
    public String endName;

    @Autowired(name = "endLat")
    public String endLatitude;

    @Autowired(name = "endLon")
    public String endLongitude;

    @Autowired(name = "coordType")
    public String coordType;

    public final String defaultCoordType = "gcj02";

    /**
     * Set to this activity at the start of onCreate and returned by getActivityContext. It is null
     * before onCreate runs.
     */
    public Context mContext ;

    public static Context getActivityContext(NaviDialogActivity activity) {
        return activity.mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before any dialog is built, because showMapAppMissingDialog builds its
        // AlertDialog from mContext.
        mContext = this ;

        // Fills the route-extra fields from the launching intent, so they hold the caller's values
        // before any listener is given this activity.
        ARouter.getInstance().inject(this);
        // Labels are added in check order, and NaviAppChooserListener receives this same list, so
        // item positions line up with its entries. For example, if only the second app is
        // installed, position 0 is that app.
        ArrayList<String> navigationApps = new ArrayList<>();

        //判断是否安装了高德地图
        if (NaviMapApps.isAmapInstalled(this)){
            navigationApps.add("高德地图");
        }

        //判断是否安装了百度地图
        if (NaviMapApps.isBaiduMapInstalled(this)) {
            navigationApps.add("百度地图");
        }

        //鉴别定位地图是否安装
        if (navigationApps.size() == 0){
            showMapAppMissingDialog();
            return;
        }

        // Cancelling the sheet goes to NaviDialogCloseListener, which is given this activity.
        new BottomDialog()
                .build(this).setItems(navigationApps)
                .setTitle("地图应用")
                .setItemClickListener(new NaviAppChooserListener(this , navigationApps))
                .setOnCancelListener(new NaviDialogCloseListener(this))
                .show();

    }





    /**
     * Confirm goes to BaiduMapDownloadListener and cancel only dismisses. The dismiss listener is
     * attached to the dialog returned by show, so NaviDismissListener runs however the prompt
     * closes.
     */
    private void showMapAppMissingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您的手机尚未安装地图导航软件，无法使用导航功能,是否立即下载")
                .setPositiveButton(R.string.confirm, new BaiduMapDownloadListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show()
                .setOnDismissListener(new NaviDismissListener(this));
    }




}
