/*
 * Gathers analytics records from the database and from SdkState's in-memory lists, wraps each in
 * an EventModel, and sends them with SdkState.baseInfo in one UploadRequest. onAlarm simply starts
 * upload. The uploading flag allows one request at a time: it is set just before send and cleared
 * in the response listener. On success only the records captured in this pass are removed, so
 * anything recorded while the request is in flight waits for the next pass. On failure nothing is
 * removed, and the same records are sent again.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;
import com.sydetro.maxus.wx.http.model.UploadBaseInfoRequestModel;

import app.common.AppContext;
import app.database.DatabaseHelper;
import app.net.request.BaseRequest;
import app.net.request.UploadRequest;
import app.net.request.support.FileStore;
import app.net.request.support.SdkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报队列：读出缓存的页面和事件，随基础信息一起上传，成功后删除已上传的记录
 */
public class EventListController {
    /**
     * Created on first use by getInstance, which is synchronized so that concurrent first calls
     * end up with one instance.
     */
    public static EventListController instance;

    // 同一时间只有一个上传
    public boolean uploading;

    public static synchronized EventListController getInstance() {
        if (instance == null) {
            instance = new EventListController();
        }
        return instance;
    }

    // 定时器到点
    public void onAlarm() {
        upload();
    }

    public void upload() {
        final Context context = AppContext.getContext();
        // Returns without changing any state when a request is in flight, no context is available,
        // or no upload URL is set.
        if (uploading || context == null || TextUtils.isEmpty(AppConfig.config.uploadUrl)) {
            return;
        }
        final DatabaseHelper db = DatabaseHelper.getInstance(context);
        final List<EventInfoModel> pages = db.queryPageInfos("");
        final List<EventUnitModel> units = db.queryEventUnits();
        // 写库失败而留在内存中的记录
        final List<EventInfoModel> keptPages = new ArrayList<>(SdkState.eventInfoList);
        final List<EventUnitModel> keptUnits = new ArrayList<>(SdkState.eventUnitList);
        // The crash text sent in this pass. On success it is trimmed from the front of the live
        // value.
        final String crash = SdkState.baseInfo.crash;
        // When there is nothing to send, no request is made and uploading stays false.
        if (pages.isEmpty() && units.isEmpty() && keptPages.isEmpty() && keptUnits.isEmpty() && TextUtils.isEmpty(crash)) {
            return;
        }

        ArrayList<EventModel> ac = new ArrayList<>();
        List<EventInfoModel> allPages = new ArrayList<>(pages);
        allPages.addAll(keptPages);
        // Pages come first, then events. Each EventModel copies t, o and ppt and puts the record
        // under pv. tm takes sTime for pages and eventStartTime for events.
        for (EventInfoModel page : allPages) {
            EventModel item = new EventModel();
            item.t = page.t;
            item.pv = page;
            item.o = page.o;
            item.ppt = page.ppt;
            item.tm = page.sTime;
            ac.add(item);
        }
        List<EventUnitModel> allUnits = new ArrayList<>(units);
        allUnits.addAll(keptUnits);
        for (EventUnitModel unit : allUnits) {
            EventModel item = new EventModel();
            item.t = unit.t;
            item.event = unit;
            item.o = unit.o;
            item.ppt = unit.ppt;
            item.tm = unit.eventStartTime;
            ac.add(item);
        }

        UploadBaseInfoRequestModel model = new UploadBaseInfoRequestModel();
        model.objname = AppConfig.config.objname;
        model.aid = AppConfig.config.aid;
        model.secretKey = AppConfig.config.secretKey;
        // The request timestamp is the current time in milliseconds, as a string.
        model.ts = String.valueOf(System.currentTimeMillis());
        model.baseInfoModel = SdkState.baseInfo;

        UploadRequest request = new UploadRequest(model);
        request.setListener(new BaseRequest.ResponseListener() {
            @Override
            public void onComplete(BaseRequest result) {
                // Cleared before the success check, so a failed upload does not block later ones.
                uploading = false;
                if (!SdkState.isSuccess(result)) {
                    Logger.e("parasdk", "upload fail: " + result.getResponseCode());
                    return;
                }
                // Deletes only the rows read at the start. For example, pages with _id 4 and 7
                // become the ids "4" and "7".
                db.deletePages(idsOfPages(pages));
                db.deleteEvents(idsOfUnits(units));
                // removeAll matches by equals, so records added during the upload stay in the
                // lists.
                SdkState.eventInfoList.removeAll(keptPages);
                SdkState.eventUnitList.removeAll(keptUnits);
                // Only the part that was sent is removed. For example, if "AB" was sent and the
                // text is now "ABC", "C" is kept. If the text no longer starts with what was sent,
                // it is left whole.
                if (!TextUtils.isEmpty(crash) && SdkState.baseInfo.crash.startsWith(crash)) {
                    // 上传期间追加的内容留到下次
                    SdkState.baseInfo.crash = SdkState.baseInfo.crash.substring(crash.length());
                    String cached = (String) FileStore.loadCacheFile(SdkState.CRASH_CACHE_FILE, context);
                    // The cache file is deleted only when its content is a prefix of the text just
                    // sent, meaning it went out in full.
                    if (cached != null && crash.startsWith(cached)) {
                        FileStore.deleteCacheFile(SdkState.CRASH_CACHE_FILE, context);
                    }
                }
            }
        });
        // Set before send, so a call to upload during the request returns at the first check.
        uploading = true;
        // Attached only for the duration of send, which builds the request body. It is reset
        // afterwards so the same batch does not ride along in later uses of baseInfo.
        SdkState.baseInfo.ac = ac;
        // 请求体在 send 中生成
        request.send(context);
        SdkState.baseInfo.ac = new ArrayList<>();
    }

    /**
     * Converts each record's _id to a string for the delete calls, keeping list order.
     */
    private static List<String> idsOfPages(List<EventInfoModel> pages) {
        List<String> ids = new ArrayList<>();
        for (EventInfoModel page : pages) {
            ids.add(String.valueOf(page._id));
        }
        return ids;
    }

    private static List<String> idsOfUnits(List<EventUnitModel> units) {
        List<String> ids = new ArrayList<>();
        for (EventUnitModel unit : units) {
            ids.add(String.valueOf(unit._id));
        }
        return ids;
    }
}
