package app.device2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaviza.ylhzapp.R;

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
        RequestOptions requestOptions = new RequestOptions()
                .error(errorId);
        if (isCenterCrop) {
            requestOptions.centerCrop();
        }
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(target);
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
        // Same chain as loadImageWithFade except for the extra DrawableTransitionOptions step there.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.default_image);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(target);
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
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.default_image);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(target);
    }

    /**
     * 加载圆形图片.
     * 
     * @param context View context
     * @param url resource object
     * @param target image target
     */
    public static void loadCircleImage(final Context context,
                               final String url,
                               ImageView target) {
        // loadCircleImage and loadRoundedImage differ only in their target: CircularBitmapTarget here,
        // RoundedBitmapTarget there, which also receives radius. Both targets get the ImageView
        // twice.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.default_image);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new CircularBitmapTarget(target, context, target));
    }

    public static void loadRoundedImage(final Context context,
                               final String url,
                               ImageView target,
                               int radius) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.default_image);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new RoundedBitmapTarget(target, context, radius, target));
    }

    public static void loadResource(final Context context,
                                    @androidx.annotation.DrawableRes final int resourceId,
                                    ImageView target) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.default_image);
        // The resource id is boxed into an Integer before it goes to load. The options are applied
        // before it, and the result goes to GifDrawableTarget.
        Glide.with(context)
                .asGif()
                .apply(requestOptions)
                .load(resourceId)
                .into(new GifDrawableTarget(target));
    }
}
