/*
 * Indexes the push logout provider under the shared service-interface key, pointing at the
 * "/apppush/deletealias" path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaviza.pushmodule.router.TPushLogoutServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$pushmodule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This key collides with the common and webmodule tables. Map.put keeps only the last class
    // loaded under it.
    providers.put("com.quaviza.common.utils.arouter.RouterService", RouteMeta.build(RouteType.PROVIDER, TPushLogoutServiceImpl.class, "/apppush/deletealias", "apppush", null, -1, Integer.MIN_VALUE));
  }
}
