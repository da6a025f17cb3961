/*
 * Handles the token refresh result: on success it stores any new tokens on the current user,
 * otherwise it logs out; both paths then request GPS permission and load splash data.
 */
package app.ui.listener;

import android.text.TextUtils;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.RefreshTokenBean;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;
import com.quaviza.ylhzapp.activity.SplashActivity;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * 刷新Token结果
 */
public final class RefreshTokenConsumer implements Consumer<Result<RefreshTokenBean>> {
  final SplashActivity activity;

  public void accept(@Nullable Result<RefreshTokenBean> result) {
    if (result != null) {
      // Success needs a non-null result, status 1 and non-null data; every other case falls
      // through to logout below.
      if (result.status == 1 && result.data != null) {
        User user = BaseApplication.getCurrentUser();
        // An empty or null token keeps the user's existing one, e.g. a reply carrying only
        // xyxJwtToken updates just that field.
        if (!TextUtils.isEmpty(result.data.userJwtToken)) {
          user.setUserJwtToken(result.data.userJwtToken);
        }

        if (!TextUtils.isEmpty(result.data.xyxJwtToken)) {
          user.setXyxJwtToken(result.data.xyxJwtToken);
        }

        // Updates the application's current user and also the copy saved through User.saveUser.
        BaseApplication.setUser(user);
        User.saveUser(this.activity.getApplicationContext(), user);
        this.activity.requestGPSPermission();
        this.activity.getSplash();
        return;
      }
    }

    User.logout(this.activity);
    this.activity.requestGPSPermission();
    this.activity.getSplash();
  }

  public RefreshTokenConsumer(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
