/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that HttpClient.createService
 * or NetworkClient.createService turns into a working implementation. Each path is relative and is
 * resolved against the base URL of the Retrofit instance that builds it. Every method returns an
 * RxJava Observable, so nothing is sent until it is subscribed, and the clients' call adapter then
 * runs the request on the io scheduler.
 */
package app.api;

import com.quaviza.common.bean.MovementBean;
import com.quaviza.common.bean.RefreshTokenBean;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.UpdateModel;
import com.quaviza.ylhzapp.bean.HomeNoticeBean;
import com.quaviza.ylhzapp.bean.TasksBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

/**
 * All methods except getPhotoCode have their JSON response decoded by the Gson converter into a
 * Result with the declared payload type. getPhotoCode returns the raw ResponseBody unconverted.
 * Map parameters marked Body are serialized by the same converter as the JSON request body, and
 * Query parameters are appended to the URL.
 */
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
    Observable<Result<Object>> resetDevice(@Body Map<String, String> params);

    //绑定或解绑
    @POST(value = "login/base/bingdingOrUnbound")
    Observable<Result<Object>> bindOrUnbind(@Body Map<String, Object> params);

    //刷新token
    @GET("authcenter/base/token/refreshToken")
    Observable<Result<RefreshTokenBean>> refreshToken();

    //首页通知
    @GET("appserverbase/base/home/notice/query")
    Observable<Result<List<HomeNoticeBean>>> getHomeNotices();

    //通知已读
    @POST("appserverbase/base/home/notice/read")
    Observable<Result<List<Object>>> readNotices(@Body Map<String, Object> params);

    //司机订单列表
    @POST("appserverbase/base/driver/task/list")
    Observable<Result<List<TasksBean>>> getTasks(@Body Map<String, Object> params);

    //图形验证码
    @GET("login/base/photoCode")
    Observable<ResponseBody> getPhotoCode(@Query("mobile") String mobile);

    //短信验证码
    @POST("login/base/sendSmsCode")
    Observable<Result<String>> getSmsCode(@Body Map<String, Object> params);

    //登录
    @POST("login/base/login")
    Observable<Result<Object>> login(@Body Map<String, Object> params);
}
