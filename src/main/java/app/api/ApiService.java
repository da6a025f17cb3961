package app.api;

import com.quaviza.common.bean.MovementBean;
import com.quaviza.common.bean.RefreshTokenBean;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.UpdateModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface ApiService {

    //获取用户信息
    @GET("userService/getUserInfoByToken")
    Observable<Result<Object>> getUserInfoByToken();

    //活动广告
    @GET("appserverbase/base/home/channel/activitywindow/query")
    Observable<Result<MovementBean>> getActivityWindow(@Query("deviceId") String deviceId);

    //检查更新
    @POST("appserverbase/base/update/checkUpdate")
    Observable<Result<UpdateModel>> checkUpdate(@Body Map<String, Object> params);

    //重置设备
    @POST("userService/resetDevice")
    Observable<Result<Object>> resetDevice(@Body Map<String, Object> params);

    //绑定或解绑
    @POST(value = "login/base/bingdingOrUnbound")
    Observable<Result<Object>> bindOrUnbind(@Body Map<String, Object> params);

    //刷新token
    @GET("authcenter/base/token/refreshToken")
    Observable<Result<RefreshTokenBean>> refreshToken();
}
