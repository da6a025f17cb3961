/*
 * Enter click handler: it sets loadEnd and calls go() only when hasCheckPermission is already
 * true, otherwise leaving just the flag set.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.SplashActivity;

public final class SplashEnterClickListener implements View.OnClickListener {
  final SplashActivity activity;

  public final void onClick(View v) {
    this.activity.loadEnd = true;
    if (this.activity.hasCheckPermission) {
      this.activity.go();
    }
  }

  public SplashEnterClickListener(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
