/*
 * Glide target that receives each decoded Bitmap and shows it as a circular RoundedBitmapDrawable
 * built with this.context's resources. The drawable goes to the imageView field, so the view given
 * to super is not the one drawn on unless the caller passes the same view twice.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class CircularBitmapTarget extends BitmapImageViewTarget {

    public final Context context;
    public final ImageView imageView;

    public CircularBitmapTarget(ImageView view, Context context, ImageView imageView) {
        super(view);
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void setResource(Bitmap resource) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), resource);
        drawable.setCircular(true);
        this.imageView.setImageDrawable(drawable);
    }
}
