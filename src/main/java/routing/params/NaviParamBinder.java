/*
 * Route parameter table for the navigation route. The constructor puts seven entries, all with 8,
 * so the start and end latitudes and longitudes are listed with the same kind as the names and
 * coordType.
 */
package routing.params;

import com.alibaba.android.arouter.routes.ARouter$$Group$$map;

import java.util.HashMap;

/**
 * "/map/navigition" 的参数类型表（键为参数名，值为 TypeKind 序号），路由表传给 RouteMeta.build
 */
public class NaviParamBinder extends HashMap<String, Integer> {

    public NaviParamBinder(ARouter$$Group$$map group) {
        put("startName", 8);
        put("startLat", 8);
        put("startLon", 8);
        put("endName", 8);
        put("endLat", 8);
        put("endLon", 8);
        put("coordType", 8);
    }
}
