package app.ui.listener;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviza.ylhzapp.activity.SplashActivity;

import app.ui.Res;

import d.c.a.h.a.p;
import d.c.a.h.b.f_2;

import f.l.b.I;

import i.c.a.d_2;
import i.c.a.e_2;

public final class SplashAdBitmapTarget extends p<Bitmap> {
  final SplashActivity activity;

  public void a(@d_2 Bitmap resource, @e_2 f_2<? super Bitmap> transition) {
    I.q(resource, "resource");
    ViewGroup.LayoutParams params = ((ImageView)this.activity._$_findCachedViewById(Res.id.iv_ad)).getLayoutParams();
    int adWidth = ((ImageView)this.activity._$_findCachedViewById(Res.id.iv_ad)).getWidth();
    // Keeps the bitmap's aspect ratio at the view's current width. For example, a 1080-wide view
    // and a 720x1280 bitmap give ratio 1.5 and height 1920.
    float ratio = (float)adWidth / (float)resource.getWidth();
    // If the view has not been laid out yet, its width is 0, so the ratio and height are 0 too.
    params.height = Math.round((float)resource.getHeight() * ratio);
    params.width = adWidth;
    ((ImageView)this.activity._$_findCachedViewById(Res.id.iv_ad)).setLayoutParams(params);
    ((ImageView)this.activity._$_findCachedViewById(Res.id.iv_ad)).setImageBitmap(resource);
  }

  public SplashAdBitmapTarget(SplashActivity splashActivity) {
    super();
    this.activity = splashActivity;
  }
}
