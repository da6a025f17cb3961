/*
 * Wraps the startActivity calls that leave the app: installing an APK, opening settings screens
 * and handing non-web links to other apps. handleUrl and openExternalUrl only forward to
 * openExternal, and openSettings only forwards to openAppSettings.
 */
package app.device2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URISyntaxException;

/**
 * 安装 APK、打开系统设置、交给外部应用打开链接
 */
public final class ApkInstaller {

    /** 把下载好的 APK 交给系统安装程序 */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the Application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** 应用详情设置页 */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // An Activity can start into its own task; any other context needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        openAppSettings(activity);
    }

    public static void startActivityAction(Context context, String action) {
        Intent intent = new Intent(action);
        // Only the app details screen needs this package's Uri; other actions are started bare.
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 非网页链接（tel:、weixin:、alipays:、intent:、market: 等）交给能打开它的应用 */
    public static void openExternal(Activity activity, String url) {
        try {
            Intent intent;
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // BROWSABLE is added and the explicit component is cleared, so the parsed intent
                // can only reach activities that accept browsable links, not a component named in
                // the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException e) {
            AppLog.logDefault("没有应用可以打开：" + url);
        }
    }

    public static void handleUrl(Activity activity, String url) {
        openExternal(activity, url);
    }

    public static void openExternalUrl(Activity activity, String url) {
        openExternal(activity, url);
    }
}
