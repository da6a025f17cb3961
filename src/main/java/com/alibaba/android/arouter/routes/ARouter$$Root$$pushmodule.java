package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Ties the "apppush" group name to its group class, so push provider paths load through that
 * class.
 */
public class ARouter$$Root$$pushmodule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("apppush", ARouter$$Group$$apppush.class);
  }
}
