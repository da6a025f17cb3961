/*
 * ARouter navigation callback: a lost route shows a failure toast after the base handling, and
 * arrival does nothing beyond rejecting a null postcard.
 */
package app.ui.listener;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import app.device2.ToastHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ARoute路由信息监听器
 */
public final class RouteNavCallback extends NavCallback {
  public void onLost(@Nullable Postcard postcard) {
    super.onLost(postcard);
    ToastHelper.show("路由跳转失败");
  }

  public void onArrival(@NotNull Postcard postcard) {
    // checkParameterIsNotNull throws if postcard is null.
    Intrinsics.checkParameterIsNotNull(postcard, "postcard");
  }
}
