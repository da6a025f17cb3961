/*
 * Indexes the user logout provider by a service-interface name, so it can be found by type as well
 * as by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaviza.common.utils.arouter.UserLogoutServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$common implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The webmodule and pushmodule tables use this same key. With Map.put, whichever table loads
    // last sets the class this key resolves to.
    providers.put("com.quaviza.common.utils.arouter.RouterService", RouteMeta.build(RouteType.PROVIDER, UserLogoutServiceImpl.class, "/appservice/tologin", "appservice", null, -1, Integer.MIN_VALUE));
  }
}
