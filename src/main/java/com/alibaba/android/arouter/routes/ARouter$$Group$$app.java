/*
 * Registers the two activity routes of the "app" group into the route table passed in by ARouter,
 * each keyed by its full path. Both entries carry a parameter binder constructed with this group
 * object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaviza.ylhzapp.activity.LoginActivity;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import routing.params.LoginParamBinder;
import routing.params.MainParamBinder;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name "app" repeats the first path segment. Every entry in these tables uses -1 as
    // priority and Integer.MIN_VALUE as extras.
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", new LoginParamBinder(this), -1, Integer.MIN_VALUE));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainMaxusWebActivity.class, "/app/main", "app", new MainParamBinder(this), -1, Integer.MIN_VALUE));
  }
}
