package app.ui.listener;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import app.device2.ToastHelper;

import f.l.b.I;

import i.c.a.d_2;
import i.c.a.e_2;

/**
 * ARoute路由信息监听器
 */
public final class RouteNavCallback extends NavCallback {
  /**
   * A lost route gets the default handling first, then a toast. Arrival takes no further action.
   */
  public void onLost(@e_2 Postcard postcard) {
    super.onLost(postcard);
    ToastHelper.show("路由跳转失败");
  }

  public void onArrival(@d_2 Postcard postcard) {
    I.q(postcard, "postcard");
  }
}
