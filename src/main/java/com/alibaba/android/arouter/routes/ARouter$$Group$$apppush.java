/*
 * Adds one provider route, "/apppush/deletealias", which resolves to the push logout service class
 * in the "apppush" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.pushmodule.router.TPushLogoutServiceImpl;

import java.util.Map;

public class ARouter$$Group$$apppush implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Providers get no binder, so that slot is null. The same class is indexed again under the
    // shared service-interface key in the pushmodule provider table.
    atlas.put("/apppush/deletealias", RouteMeta.build(RouteType.PROVIDER, TPushLogoutServiceImpl.class, "/apppush/deletealias", "apppush", null, -1, Integer.MIN_VALUE));
  }
}
