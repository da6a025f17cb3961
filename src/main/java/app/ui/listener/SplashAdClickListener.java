/*
 * Tapping the ad marks splash loading ended and calls go() only if permissions were already
 * checked; otherwise only the flag is set.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.SplashActivity;

public final class SplashAdClickListener implements View.OnClickListener {
  final SplashActivity activity;

  public final void onClick(View v) {
    this.activity.loadEnd = true;
    if (this.activity.hasCheckPermission) {
      this.activity.go();
    }
  }

  public SplashAdClickListener(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
