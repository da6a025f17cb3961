/*
 * Error handler for the splash data request: apart from refreshing the error's stack trace it
 * ignores the error and starts the default countdown instead.
 */
package app.ui.listener;

import com.quaviza.ylhzapp.activity.SplashActivity;

import io.reactivex.functions.Consumer;

public final class SplashErrorConsumer<T> implements Consumer<Throwable> {
  final SplashActivity activity;

  public final void accept(Throwable it) {
    it.fillInStackTrace();
    this.activity.startDefaultCountdown();
  }

  public SplashErrorConsumer(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
