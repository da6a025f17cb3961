package app.device2;

import android.content.Context;
import android.widget.ImageView;

import d.c.a.d.d.c.c_2;
import d.c.a.d_2;
import d.c.a.h.h_2;
import app.core2.ResourceIds;

/**
 * Static helpers that build new options on every call, so no option state is shared between loads.
 */
public class ImageLoader {

    /**
     * 加载图片（淡化效果）
     * 
     * @param context Context
     * @param url 图片地址
     * @param target ImageView
     * @param errorId 加载失败时图片ID
     * @param isCenterCrop 是否居中裁剪
     */
    public static void loadImageCrossFade(final Context context, final String url, 
            ImageView target, int errorId, boolean isCenterCrop) {
        // errorId is shown when the load fails. When isCenterCrop is false, the options carry only
        // that error drawable.
        h_2 requestOptions = new h_2()
                .error(errorId);
        if (isCenterCrop) {
            requestOptions.Hv();
        }
        d_2.Ha(context)
                .load(url)
                .a(requestOptions)
                .a(new c_2().Du())
                .h(target);
    }

    /**
     * 加载显示正常图片（加载时，loading.png O.W. default.png）
     * 
     * @param context Context
     * @param url 图片地址
     * @param target ImageView
     */
    public static void loadPlaceholder(final Context context,
                                       final String url,
                                       ImageView target) {
        // Same chain as loadImageWithFade except for the extra c_2 option step there.
        h_2 requestOptions = new h_2()
                .Hv()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.default_image);
        d_2.Ha(context)
                .load(url)
                .a(requestOptions)
                .h(target);
    }

    /**
     * 加载显示正常图片（加载时，图片淡化）
     * 
     * @param context 上下文
     * @param url 图片地址
     * @param target ImageView
     */
    public static void loadImageWithFade(final Context context,
                                         final String url,
                                         ImageView target) {
        h_2 requestOptions = new h_2()
                .Hv()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.default_image);
        d_2.Ha(context)
                .load(url)
                .a(requestOptions)
                .a(new c_2().Du())
                .h(target);
    }

    /**
     * 加载Gif.
     * 
     * @param context View context
     * @param url resource object
     * @param target image target
     */
    public static void loadGif(final Context context,
                               final String url,
                               ImageView target) {
        // loadGif and loadGifWithCount differ only in their target: CircularBitmapTarget here,
        // RoundedBitmapTarget there, which also receives count. Both targets get the ImageView
        // twice.
        h_2 requestOptions = new h_2()
                .Hv()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.default_image);
        d_2.Ha(context)
                .Wd()
                .load(url)
                .a(requestOptions)
                .f(new CircularBitmapTarget(target, context, target));
    }

    public static void loadGifWithCount(final Context context,
                               final String url,
                               ImageView target,
                               int count) {
        h_2 requestOptions = new h_2()
                .Hv()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.default_image);
        d_2.Ha(context)
                .Wd()
                .load(url)
                .a(requestOptions)
                .f(new RoundedBitmapTarget(target, context, count, target));
    }

    public static void loadResource(final Context context,
                                    @b.b.q final int resourceId,
                                    ImageView target) {
        h_2 requestOptions = new h_2()
                .Hv()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.default_image);
        // The resource id is boxed into an Integer before it goes to b. The options are applied
        // before it, and the result goes to GifDrawableTarget.
        d_2.Ha(context)
                .tu()
                .a(requestOptions)
                .b(Integer.valueOf(resourceId))
                .f(new GifDrawableTarget(target));
    }
}
