/*
 * Wraps the social share library. init sets the app key, the WeChat and QQ credentials and the
 * board labels, and stores the API handle. share turns a ShareModel into web-page or image media.
 * shareWeb and shareImage attach that media and the listener to a share action limited to WeChat
 * friends, WeChat moments and QQ. configureShareBoard then styles the board and opens it at the
 * bottom of the screen. Platform credentials are registered only in init.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quaviza.common.BaseApplication;
import com.quaviza.umengshare.model.ShareModel;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import app.core2.AppConfig;

public class ShareHelper {

    /**
     * Handle obtained in init; it stays null until init has run.
     */
    public static UMShareAPI umShareApi;

    public static void init() {
        UMConfigure.init(BaseApplication.get(), AppConfig.umengAppKey, "app_driver", UMConfigure.DEVICE_TYPE_PHONE, "");
        umShareApi = UMShareAPI.get(BaseApplication.get());
        UMConfigure.setLogEnabled(AppConfig.testEnvironment);
        PlatformConfig.setWeixin(AppConfig.wechatAppId, AppConfig.wechatAppSecret);
        PlatformConfig.setQQZone(AppConfig.qqAppId, AppConfig.qqAppKey);

        // Renames the board labels for WeChat moments and friends; these are static fields, so the
        // new names apply to every later share board in the process.
        PlatformName.WEIXIN_CIRCLE = "朋友圈";
        PlatformName.WEIXIN = "微信好友";
    }

    /**
     * 分享
     */
    public static void share(Activity context,ShareModel shareModel,UMShareListener listener) {
        // Type 1 shares a web page, and type 2 shares an image whose url is the picture source.
        // Any other value, for example 0, falls back to the same web page share as type 1.
        switch (shareModel.type){
            case 1:
                {
                    //网页
                    UMWeb shareWeb = new UMWeb(shareModel.url);
                    shareWeb.setTitle(shareModel.title);
                    if (!TextUtils.isEmpty(shareModel.thumbUrl)) {
                        shareWeb.setThumb(new UMImage(context, shareModel.thumbUrl));
                    } else {
                        // Falls back to a bundled drawable when the thumbnail url is null or
                        // empty.
                        shareWeb.setThumb(new UMImage(context, R.drawable.umeng_socialize_copyurl));
                    }
                    shareWeb.setDescription(shareModel.desc);
                    shareWeb(context,shareWeb,listener);
                }

                break;
            case 2:
                {
                    //图片
                    UMImage image = new UMImage(context, shareModel.url);
                    if (!TextUtils.isEmpty(shareModel.thumbUrl)) {
                        image.setThumb(new UMImage(context, shareModel.thumbUrl));
                    } else {
                        image.setThumb(new UMImage(context, R.drawable.umeng_socialize_copyurl));
                    }
                    image.setTitle(shareModel.title);
                    shareImage(context,image,listener);
                }

                break;
            default:
                {
                    //其他按照网页来
                    UMWeb shareWeb = new UMWeb(shareModel.url);
                    shareWeb.setTitle(shareModel.title);
                    if (!TextUtils.isEmpty(shareModel.thumbUrl)) {
                        shareWeb.setThumb(new UMImage(context, shareModel.thumbUrl));
                    } else {
                        shareWeb.setThumb(new UMImage(context, R.drawable.umeng_socialize_copyurl));
                    }
                    shareWeb.setDescription(shareModel.desc);
                    shareWeb(context,shareWeb,listener);
                }
                break;
        }
    }

    /**
     * 定制分享面板
     */
    public static void configureShareBoard(ShareAction shareAction){
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setTitleVisibility(true);
        shareBoardConfig.setTitleText("分享到");
        shareBoardConfig.setIndicatorVisibility(false);
        shareBoardConfig.setCancelButtonText("取消");
        // This later call sets rounded squares with radius 12 after the circular setting above, so
        // the rounded-square shape is the last one set.
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE, 12);
        // Opening the board is the last step, so all styling must be set before this call.
        shareAction.open(shareBoardConfig);
    }


    /**
     * Shows the board with the three targets; the chosen target receives the web media, and the
     * listener gets the share result.
     */
    public static void shareWeb(Activity context, UMWeb shareWeb, UMShareListener listener){
        ShareAction shareAction = new ShareAction(context);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
        shareAction.withMedia(shareWeb);
        shareAction.setCallback(listener);
        configureShareBoard(shareAction);
    }

    /**
     * Same flow as shareWeb, with image media instead of a web page.
     */
    public static void shareImage(Activity context, UMImage image, UMShareListener listener){
        ShareAction shareAction = new ShareAction(context);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
        shareAction.withMedia(image);
        shareAction.setCallback(listener);
        configureShareBoard(shareAction);
    }
}
