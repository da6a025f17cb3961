/*
 * Glide target that wraps each decoded Bitmap in a RoundedBitmapDrawable with anti-aliasing and a
 * corner radius, then shows it on the imageView field.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class RoundedBitmapTarget extends BitmapImageViewTarget {

    public final Context context;
    public final int radius;
    public final ImageView imageView;

    /**
     * view goes to BitmapImageViewTarget, but the drawable is set on imageView; these are
     * different views unless the caller passes the same one twice.
     */
    public RoundedBitmapTarget(ImageView view, Context context, int radius, ImageView imageView) {
        super(view);
        this.context = context;
        this.radius = radius;
        this.imageView = imageView;
    }

    @Override
    public void setResource(Bitmap resource) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), resource);
        drawable.setCircular(true);
        // radius is passed through ViewUtils.dp2px, so callers give dp.
        drawable.setCornerRadius(ViewUtils.dp2px(this.radius));
        drawable.setAntiAlias(true);
        this.imageView.setImageDrawable(drawable);
    }
}
