/*
 * Glide target for animated GIFs that the base class does not bind to any view. When the
 * GifDrawable is ready, it is set to loop without end, attached to imageView and started.
 */
package app.device2;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GifDrawableTarget extends SimpleTarget<GifDrawable> {

    public final ImageView imageView;

    /**
     * The no-argument SimpleTarget constructor requests the original size, so Glide does not
     * resize the GIF to the view.
     */
    public GifDrawableTarget(ImageView view) {
        super();
        imageView = view;
    }

    @Override
    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
        if (resource instanceof GifDrawable) {
            // LOOP_FOREVER loops without end. start() comes after the drawable is attached so
            // playback runs in the view.
            resource.setLoopCount(GifDrawable.LOOP_FOREVER);
            imageView.setImageDrawable(resource);
            resource.start();
        }
    }
}
