/*
 * Maps the path "/function/scan" to the capture activity as an activity route in the "function"
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.common.zxing.android.CaptureActivity;

import java.util.Map;

public class ARouter$$Group$$function implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null binder slot means this route has no binder, unlike the app, map and web activity
    // routes.
    atlas.put("/function/scan", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/function/scan", "function", null, -1, Integer.MIN_VALUE));
  }
}
