/*
 * Skip handler: opens the main screen with the stored ad key and false as second argument, then
 * finishes the splash activity so it is removed from the back stack.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.SplashActivity;

import app.router.AppRouter;

public final class SplashSkipClickListener implements View.OnClickListener {
  final SplashActivity activity;
  final String adKey;

  public final void onClick(View v) {
    AppRouter.openMain(this.adKey, false);
    this.activity.finish();
  }

  public SplashSkipClickListener(SplashActivity splashActivity, String adKey) {
    this.activity = splashActivity;
    this.adKey = adKey;
  }
}
