/*
 * Runnable whose only action is finishing the splash activity it holds.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.SplashActivity;

public final class SplashFinishRunnable implements Runnable {
  final SplashActivity activity;

  public final void run() {
    this.activity.finish();
  }

  public SplashFinishRunnable(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
