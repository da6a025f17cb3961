/*
 * Maps two group names to their group classes. ARouter loads a group's routes when a path in that
 * group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$common implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("appservice", ARouter$$Group$$appservice.class);
    routes.put("function", ARouter$$Group$$function.class);
  }
}
