/*
 * Adds the provider route "/webservice/cleancookie" to the "webservice" group. It resolves to the
 * cookie-clearing service class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.webmodule.arouter.CleanCookieServiceImpl;

import java.util.Map;

public class ARouter$$Group$$webservice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The webmodule provider table repeats this path and class under the shared service-interface
    // key, for lookup by type.
    atlas.put("/webservice/cleancookie", RouteMeta.build(RouteType.PROVIDER, CleanCookieServiceImpl.class, "/webservice/cleancookie", "webservice", null, -1, Integer.MIN_VALUE));
  }
}
