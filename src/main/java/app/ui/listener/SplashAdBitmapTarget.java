/*
 * Glide target that shows the loaded splash ad bitmap in iv_ad and resizes the view so its height
 * keeps the bitmap's aspect ratio at the view's current width.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviza.ylhzapp.activity.SplashActivity;

import com.quaviza.ylhzapp.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdBitmapTarget extends SimpleTarget<Bitmap> {
  final SplashActivity activity;

  public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
    Intrinsics.checkParameterIsNotNull(resource, "resource");
    ViewGroup.LayoutParams params = this.activity.findCachedViewById(R.id.iv_ad).getLayoutParams();
    // Uses the laid-out width, so the view must already be measured; a width of 0 gives a height
    // of 0.
    int adWidth = this.activity.findCachedViewById(R.id.iv_ad).getWidth();
    float ratio = (float)adWidth / resource.getWidth();
    // For example, a 1080-wide view and a 720×1280 bitmap give ratio 1.5 and height 1920.
    params.height = Math.round(resource.getHeight() * ratio);
    params.width = adWidth;
    this.activity.findCachedViewById(R.id.iv_ad).setLayoutParams(params);
    ((ImageView)this.activity.findCachedViewById(R.id.iv_ad)).setImageBitmap(resource);
  }

  public SplashAdBitmapTarget(SplashActivity splashActivity) {
    super();
    this.activity = splashActivity;
  }
}
