package app.device2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import d.c.a.d_2;
import app.core2.ResourceIds;

/**
 * Most loaders pass the loading drawable to both Qf and error, so a failed load keeps showing the
 * loading image rather than a separate error picture.
 */
public final class ImageLoaderHelper {
    /**
     * Takes the Activity itself rather than a Context, and calls with instead of Ha.
     */
    public static void loadImageFromActivity(Activity activity, String imageUrl, ImageView imageView) {
        d_2.with(activity)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    public static void loadWithPlaceholder(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    public static void loadWithLoading(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    public static void loadWithLoadingImage(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    /**
     * The only loader here with no Qf or error drawable, so nothing extra is shown while loading
     * or after a failure.
     */
    public static void loadImageDirect(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .h(imageView);
    }

    public static void loadWithPlaceholderImage(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    public static void loadWithPlaceholderView(Context context, String imageUrl, ImageView imageView) {
        d_2.Ha(context)
                .load(imageUrl)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(imageView);
    }

    /**
     * Any string beginning with "http" passes, which already covers "https". Null or empty returns
     * false, and so does a bare path such as "/sdcard/a.png".
     */
    public static boolean isValidImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http")) {
            return true;
        }

        if (url.startsWith("file:///")) {
            return true;
        }

        if (url.startsWith("content://")) {
            return true;
        }

        return url.startsWith("https");
    }

    /**
     * placeholderId is also used as the error drawable.
     */
    public static void loadImageWithPlaceholderId(Activity activity, String url, ImageView target, @b.b.q int placeholderId) {
        d_2.with(activity)
                .load(url)
                .Qf(placeholderId)
                .error(placeholderId)
                .h(target);
    }

    /**
     * radius goes only to the second transformation, and both are passed together in one b call.
     */
    public static void loadImageWithTransform(Context context, String url, int radius, ImageView target) {
        d_2.Ha(context)
                .load(url)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .b(new d.c.a.d.d.a.j_2(), new d.c.a.d.d.a.A(radius))
                .h(target);
    }

    public static void loadImageFromFragment(Fragment fragment, String url, ImageView target) {
        d_2.with(fragment)
                .load(url)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(target);
    }

    public static void loadImageWithPlaceholderAndError(Context context, String url, @b.b.q int placeholderId, @b.b.q int errorId, ImageView target) {
        d_2.Ha(context)
                .load(url)
                .Qf(placeholderId)
                .error(errorId)
                .h(target);
    }

    public static void loadImageFromFragmentWithPlaceholder(Fragment fragment, String url, @b.b.q int placeholderId, ImageView target) {
        d_2.with(fragment)
                .load(url)
                .Qf(placeholderId)
                .error(placeholderId)
                .h(target);
    }

    public static void loadImageWithError(Context context, String url, @b.b.q int errorId, ImageView target) {
        d_2.Ha(context)
                .load(url)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .error(errorId)
                .h(target);
    }

    /**
     * The Bitmap itself is the model, handed to g instead of load.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView target) {
        d_2.Ha(context)
                .g(bitmap)
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .h(target);
    }

    /**
     * GifDrawableTarget2 starts the drawable looping once it arrives.
     */
    public static void loadGifResource(Context context, @b.b.q int resourceId, ImageView target) {
        d_2.Ha(context)
                .tu()
                .Qf(ResourceIds.drawable.loading)
                .error(ResourceIds.drawable.loading)
                .b(Integer.valueOf(resourceId))
                .f(new GifDrawableTarget2(target));
    }
}
