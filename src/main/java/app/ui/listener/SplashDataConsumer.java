/*
 * Handles the splash data response: a non-null result with status 1 and data loads the splash
 * image, while a null result, any other status or missing data starts the default countdown
 * instead.
 */
package app.ui.listener;

import com.quaviza.common.bean.Result;
import com.quaviza.ylhzapp.activity.SplashActivity;
import com.quaviza.ylhzapp.bean.SplashBean;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * 画面信息请求结果
 */
public final class SplashDataConsumer implements Consumer<Result<SplashBean>> {
  private final SplashActivity activity;

  public final void accept(@Nullable Result<SplashBean> result) {
    if (result != null) {
      if (result.status == 1 && result.data != null) {
        this.activity.loadImage(result.data);
        return;
      }
    }

    this.activity.startDefaultCountdown();
  }

  public SplashDataConsumer(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
