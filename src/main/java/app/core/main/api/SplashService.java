/*
 * Declares a Retrofit GET, relative to the base URL, that returns an RxJava Observable of
 * Result<SplashBean>, with platform and channel sent as query parameters.
 */
package app.core.main.api;

import com.quaviza.common.bean.Result;
import com.quaviza.ylhzapp.bean.SplashBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SplashService {

    //开屏广告
    @GET("appserverbase/base/home/channel/splash/query")
    Observable<Result<SplashBean>> getSplashAd(@Query("platform") String platform, @Query("channel") String channel);
}
