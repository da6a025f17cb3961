/*
 * Adds the provider route "/appservice/tologin", which resolves to the user logout service class
 * in the "appservice" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.common.utils.arouter.UserLogoutServiceImpl;

import java.util.Map;

public class ARouter$$Group$$appservice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The common root maps "appservice" to this class. The common provider table registers this
    // same path and class under the service-interface key.
    atlas.put("/appservice/tologin", RouteMeta.build(RouteType.PROVIDER, UserLogoutServiceImpl.class, "/appservice/tologin", "appservice", null, -1, Integer.MIN_VALUE));
  }
}
