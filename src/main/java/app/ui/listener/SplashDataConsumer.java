package app.ui.listener;

import com.quaviza.common.bean.Result;
import com.quaviza.ylhzapp.activity.SplashActivity;
import com.quaviza.ylhzapp.bean.SplashBean;

import e.a.f.g_2;

import f.l.b.I;

import i.c.a.e_2;

/**
 * 画面信息请求结果
 */
public final class SplashDataConsumer implements g_2<Result<SplashBean>> {
  private final SplashActivity activity;

  /**
   * Only status 1 with non-null data loads the splash image. A null result, any other status or
   * missing data falls back to the default countdown.
   */
  public final void accept(@e_2 Result<SplashBean> result) {
    if (result != null) {
      if (result.status == 1 && result.data != null) {
    	SplashActivity splashActivity = this.activity;
        Object data = result.data;
        I.m(data, "result.data");
        splashActivity.loadImage((SplashBean)data);
        return;
      }
    }

    this.activity.startDefaultCountdown();
  }

  public SplashDataConsumer(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }
}
