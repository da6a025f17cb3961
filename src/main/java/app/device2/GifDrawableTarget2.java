package app.device2;

import android.widget.ImageView;

import d.c.a.d.d.e.c_2;
import d.c.a.h.b.f_2;

public final class GifDrawableTarget2 extends d.c.a.h.a.p<c_2> {

    public final ImageView imageView;

    public GifDrawableTarget2(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void a(@b.b.H c_2 resource, @b.b.I f_2<? super c_2> transition) {
        // A null resource fails the instanceof check, so the view keeps its current image and
        // nothing starts.
        c_2 drawable = resource;
        if (drawable instanceof c_2) {
            final c_2 gifDrawable = (c_2) drawable;
            // loop forever
            gifDrawable.la(-1);
            imageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }
    }

}
