/*
 * Runs the main web activity's timed tasks on a Handler, keyed by msg.what. Message 16 counts down
 * each notice's close time and updates its time view. It then either refreshes every time view or,
 * if any notice has expired, marks the expired ones read, and schedules msgPollTasks after
 * shortDelayMs. Message 17 queries driver tasks using the bean in msg.obj. Message 18 fetches home
 * notices and schedules msgDelayedInit after pollIntervalMs. Any other what value does nothing
 * beyond the superclass call.
 */
package app.ui.listener;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quaviza.webmodule.bean.JsObjectYlDriverBean;
import com.quaviza.ylhzapp.R;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;
import com.quaviza.ylhzapp.bean.HomeNoticeBean;

import app.device2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MainWebHandler extends Handler {

    private final MainMaxusWebActivity activity;

    public MainWebHandler(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 16:    //公告倒计时（每秒）
                // A null adapter or an empty notice list skips the countdown, but the rescheduling
                // after this block still runs.
                if (MainMaxusWebActivity.getNoticeAdapter(activity) != null
                        && !ListUtils.isEmpty(MainMaxusWebActivity.getNoticeAdapter(activity).getAll())) {
                    List<HomeNoticeBean> markCloseNotice = new ArrayList<>();
                    for (int i = 0; i < MainMaxusWebActivity.getNoticeAdapter(activity).getAll().size(); i++) {
                        HomeNoticeBean bean = MainMaxusWebActivity.getNoticeAdapter(activity).getAll().get(i);
                        // A positive close time drops by one per tick, e.g. 3 becomes 2 and only
                        // that item's tvTime is updated. A notice already at 0 (or below) is
                        // collected for closing, so a notice reaching 0 on this tick closes on the
                        // next one.
                        if (bean.getCloseTime() > 0) {
                            bean.setCloseTime(bean.getCloseTime() - 1);
                            MainMaxusWebActivity.getNoticeAdapter(activity).updateItem(i, bean, R.id.tvTime);
                        } else {
                            markCloseNotice.add(bean);
                        }
                    }
                    // The full-range tvTime refresh happens only when nothing expired; otherwise
                    // the expired list goes to markNoticesReadStatic and no range refresh is
                    // issued this tick.
                    if (ListUtils.isEmpty(markCloseNotice)) {
                        MainMaxusWebActivity.getNoticeAdapter(activity).notifyItemRangeChanged(0,
                                MainMaxusWebActivity.getNoticeAdapter(activity).getAll().size(), R.id.tvTime);
                    } else {
                        MainMaxusWebActivity.markNoticesReadStatic(activity, markCloseNotice);
                    }
                }
                MainMaxusWebActivity.getHandler(activity).sendEmptyMessageDelayed(activity.msgPollTasks, activity.shortDelayMs);
                break;
            case 17:
                // msg.obj must be a JsObjectYlDriverBean or null, or this cast throws
                // ClassCastException.
                MainMaxusWebActivity.queryDriverTasksStatic(activity, (JsObjectYlDriverBean) msg.obj);
                break;
            case 18:    //定时刷新公告（每10秒）
                MainMaxusWebActivity.fetchHomeNotices(activity);
                MainMaxusWebActivity.getHandler(activity).sendEmptyMessageDelayed(activity.msgDelayedInit, activity.pollIntervalMs);
                break;
        }
    }
}
