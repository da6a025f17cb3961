/*
 * Glide target for animated drawables: when a GifDrawable arrives, it is set to repeat without
 * end, placed in the ImageView given at construction and then started.
 * ImageLoaderHelper.loadGifResource creates one for each request.
 */
package app.device2;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.transition.Transition;

public final class GifDrawableTarget2 extends com.bumptech.glide.request.target.SimpleTarget<GifDrawable> {

    public final ImageView imageView;

    public GifDrawableTarget2(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@androidx.annotation.NonNull GifDrawable resource, @androidx.annotation.Nullable Transition<? super GifDrawable> transition) {
        if (resource instanceof GifDrawable) {
            // loop forever
            resource.setLoopCount(GifDrawable.LOOP_FOREVER);
            imageView.setImageDrawable(resource);
            resource.start();
        }
    }

}
