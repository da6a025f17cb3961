package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Ties the "map" group name to its group class, so navigation paths load through that class.
 */
public class ARouter$$Root$$maplocation implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("map", ARouter$$Group$$map.class);
  }
}
