/*
 * Runnable that calls go() on the splash activity unconditionally, without the permission check
 * the click handlers make.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.SplashActivity;

public final class SplashEnterRunnable implements Runnable {
  final SplashActivity activity;

  public final void run() {
    this.activity.go();
  }

  public SplashEnterRunnable(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
