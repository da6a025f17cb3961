/*
 * Route parameter table for the web route. The constructor puts web_url with 8 and ad with 0, the
 * same pair of ordinals the login table gives toastMsg and isOpen.
 */
package routing.params;

import com.alibaba.android.arouter.routes.ARouter$$Group$$web;

import java.util.HashMap;

/**
 * "/web/maxus" 的参数类型表（键为参数名，值为 TypeKind 序号），路由表传给 RouteMeta.build
 */
public class WebParamBinder extends HashMap<String, Integer> {

    public WebParamBinder(ARouter$$Group$$web group) {
        put("web_url", 8);
        put("ad", 0);
    }
}
