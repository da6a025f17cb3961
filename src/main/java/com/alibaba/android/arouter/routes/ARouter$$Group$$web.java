/*
 * Adds the "web" group's single activity route, "/web/maxus", which opens the web activity with a
 * parameter binder built from this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.webmodule.activity.QuaviZaWebActivity;

import routing.params.WebParamBinder;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The webmodule root maps "web" to this class, so ARouter loads this entry when the first
    // "/web/..." path is requested.
    atlas.put("/web/maxus", RouteMeta.build(RouteType.ACTIVITY, QuaviZaWebActivity.class, "/web/maxus", "web", new WebParamBinder(this), -1, Integer.MIN_VALUE));
  }
}
