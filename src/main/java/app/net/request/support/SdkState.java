/*
 * Holds process-wide static state shared across the app: a session token, base info, an event
 * tracker and two growable event lists, none of them synchronized. It also defines the success
 * test applied to finished requests.
 */
package app.net.request.support;

import com.sydetro.maxus.wx.http.bean.BaseInfoModel;
import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;

import app.event.tracking.WebEventBridge;
import app.net.request.BaseRequest;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class SdkState {
    public static final double PI = 3.14159260;
    public static final int DEFAULT_CODE = 0;
    public static final String SESSION_ID_KEY = "para_sessionId";
    public static final String CRASH_CACHE_FILE = "para_crash_cache.sdf";
    public static String sessionToken = "";
    public static BaseInfoModel baseInfo = new BaseInfoModel();
    public static WebEventBridge tracker = new WebEventBridge();
    public static ArrayList<EventInfoModel> eventInfoList = new ArrayList<EventInfoModel>();
    public static ArrayList<EventUnitModel> eventUnitList = new ArrayList<EventUnitModel>();

    public static boolean isSuccess(BaseRequest response){
        // True only for status 200; a request that has not answered or has just retried holds 0
        // and counts as failed.
        return response.getResponseCode() != DEFAULT_CODE && response.getResponseCode() == HttpsURLConnection.HTTP_OK;
    }

}
