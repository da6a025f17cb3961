/*
 * Adds the "map" group's single activity route, which sends navigation requests to a dialog-style
 * activity with a parameter binder attached.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.maplocation.ui.NaviDialogActivity;

import routing.params.NaviParamBinder;

import java.util.Map;

public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups match this exact path string, "/map/navigition", so callers must use the same
    // spelling to reach the activity.
    atlas.put("/map/navigition", RouteMeta.build(RouteType.ACTIVITY, NaviDialogActivity.class, "/map/navigition", "map", new NaviParamBinder(this), -1, Integer.MIN_VALUE));
  }
}
