/*
 * Error handler for the token refresh: it logs the user out, then still requests GPS permission
 * and loads splash data, so startup goes on as after a failed refresh result.
 */
package app.ui.listener;

import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.activity.SplashActivity;

import io.reactivex.functions.Consumer;

public final class RefreshErrorConsumer<T> implements Consumer<Throwable> {
  final SplashActivity activity;

  public final void accept(Throwable it) {
    it.fillInStackTrace();
    User.logout(this.activity);
    this.activity.requestGPSPermission();
    this.activity.getSplash();
  }

  public RefreshErrorConsumer(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
