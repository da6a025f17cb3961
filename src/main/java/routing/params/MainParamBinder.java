/*
 * Route parameter table for the main route. The constructor puts a single entry, ad, with 0, the
 * same ordinal the login table gives isOpen.
 */
package routing.params;

import com.alibaba.android.arouter.routes.ARouter$$Group$$app;

import java.util.HashMap;

/**
 * "/app/main" 的参数类型表（键为参数名，值为 TypeKind 序号），路由表传给 RouteMeta.build
 */
public class MainParamBinder extends HashMap<String, Integer> {

    public MainParamBinder(ARouter$$Group$$app group) {
        put("ad", 0);
    }
}
