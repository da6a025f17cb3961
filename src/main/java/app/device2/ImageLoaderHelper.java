/*
 * Static helpers that each build one Glide request. A model (a URL string, a Bitmap or a drawable
 * resource id) is loaded through a Context, Activity or Fragment, given placeholder and error
 * drawables and sometimes a transformation, and delivered into an ImageView or a
 * GifDrawableTarget2. No state is kept between calls, so each method works alone. isValidImageUrl
 * is a separate prefix check that none of the loaders call.
 */
package app.device2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quaviza.ylhzapp.R;

/**
 * Most loaders pass the loading drawable to both placeholder and error, so a failed load keeps showing the
 * loading image rather than a separate error picture.
 */
public final class ImageLoaderHelper {
    /**
     * Takes the Activity itself rather than a Context, and calls with(Activity) instead of with(Context).
     */
    public static void loadImageFromActivity(Activity activity, String imageUrl, ImageView imageView) {
        Glide.with(activity)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

    /**
     * loadWithPlaceholder, loadWithLoading, loadWithLoadingImage, loadWithPlaceholderImage and
     * loadWithPlaceholderView have the same body, so a change meant for all of them has to be made
     * in each one.
     */
    public static void loadWithPlaceholder(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

    public static void loadWithLoading(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

    public static void loadWithLoadingImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

    /**
     * The only loader here with no placeholder or error drawable, so nothing extra is shown while loading
     * or after a failure.
     */
    public static void loadImageDirect(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    public static void loadWithPlaceholderImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

    public static void loadWithPlaceholderView(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(imageView);
    }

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
     * The single placeholderId is shown both while loading and after a failure, just as the fixed
     * loading drawable is elsewhere, but here the caller chooses it.
     */
    public static void loadImageWithPlaceholderId(Activity activity, String url, ImageView target, @androidx.annotation.DrawableRes int placeholderId) {
        Glide.with(activity)
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(target);
    }

    /**
     * radius goes only to the second transformation, and both are passed together in one transform call.
     */
    public static void loadImageWithTransform(Context context, String url, int radius, ImageView target) {
        // CenterCrop runs before RoundedCorners, so the image is first cropped to fill the view
        // and then its corners are rounded by radius pixels; radius 16 gives 16 px corners on the
        // cropped bitmap.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))
                .into(target);
    }

    public static void loadImageFromFragment(Fragment fragment, String url, ImageView target) {
        // Passing the Fragment ties the request to that fragment's lifecycle rather than to the
        // whole activity's.
        Glide.with(fragment)
                .load(url)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(target);
    }

    /**
     * The only loader here where the caller chooses the placeholder and error drawables
     * separately.
     */
    public static void loadImageWithPlaceholderAndError(Context context, String url, @androidx.annotation.DrawableRes int placeholderId, @androidx.annotation.DrawableRes int errorId, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .into(target);
    }

    public static void loadImageFromFragmentWithPlaceholder(Fragment fragment, String url, @androidx.annotation.DrawableRes int placeholderId, ImageView target) {
        Glide.with(fragment)
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(target);
    }

    public static void loadImageWithError(Context context, String url, @androidx.annotation.DrawableRes int errorId, ImageView target) {
        // The second error call replaces the first, so errorId shows after a failure while the
        // loading drawable still shows during the load.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .error(errorId)
                .into(target);
    }

    /**
     * The Bitmap itself is the model, handed to load(Bitmap) instead of a URL.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView target) {
        Glide.with(context)
                .load(bitmap)
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .into(target);
    }

    public static void loadGifResource(Context context, @androidx.annotation.DrawableRes int resourceId, ImageView target) {
        // asGif makes Glide decode a GifDrawable, and because the result goes to
        // GifDrawableTarget2 rather than straight into the ImageView, that target sets the
        // drawable on the view and starts its animation.
        Glide.with(context)
                .asGif()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .load(resourceId)
                .into(new GifDrawableTarget2(target));
    }
}
