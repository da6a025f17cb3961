/*
 * Indexes the cookie-clearing provider under the shared service-interface key, pointing at the
 * "/webservice/cleancookie" path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaviza.webmodule.arouter.CleanCookieServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$webmodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This key is shared with the common and pushmodule tables. Map.put keeps only the last class
    // loaded under it.
    providers.put("com.quaviza.common.utils.arouter.RouterService", RouteMeta.build(RouteType.PROVIDER, CleanCookieServiceImpl.class, "/webservice/cleancookie", "webservice", null, -1, Integer.MIN_VALUE));
  }
}
