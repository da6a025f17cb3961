package app.api;

import com.quaviza.common.bean.MovementBean;
import com.quaviza.common.bean.RefreshTokenBean;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.UpdateModel;

import e.a.C;

import j.c.a_2;
import j.c.f_2;
import j.c.o;
import j.c.t;

import java.util.Map;

public interface ApiService {

    //获取用户信息
    @f_2("userService/getUserInfoByToken")
    C<Result<Object>> getUserInfoByToken();

    //活动广告
    @f_2("appserverbase/base/home/channel/activitywindow/query")
    C<Result<MovementBean>> getActivityWindow(@t("deviceId") String deviceId);

    //检查更新
    @o("appserverbase/base/update/checkUpdate")
    C<Result<UpdateModel>> checkUpdate(@a_2 Map<String, Object> params);

    //重置设备
    @o("userService/resetDevice")
    C<Result<Object>> resetDevice(@a_2 Map<String, Object> params);

    //绑定或解绑
    @o(value = "login/base/bingdingOrUnbound")
    C<Result<Object>> bindOrUnbind(@a_2 Map<String, Object> params);

    //刷新token
    @f_2("authcenter/base/token/refreshToken")
    C<Result<RefreshTokenBean>> refreshToken();
}
