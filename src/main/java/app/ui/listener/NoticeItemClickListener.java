/*
 * Click handler for one notice row that shows the notice's title as a toast, reading the list
 * through MainMaxusWebActivity.getNoticeAdapter for the adapter's activity.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

import app.device2.ToastHelper;

public class NoticeItemClickListener implements View.OnClickListener {
    private final NoticeListAdapter noticeAdapter;
    /**
     * Fixed when the row is bound, so the lookup relies on the list still holding this index at
     * click time.
     */
    private final int position ;

    public NoticeItemClickListener(NoticeListAdapter noticeAdapter, int position) {
        this.noticeAdapter = noticeAdapter;
        this.position = position;


    }

    @Override
    public void onClick(View view) {
        ToastHelper.show(MainMaxusWebActivity.getNoticeAdapter(noticeAdapter.activity).getAll().get(position).getTitle());
    }

}
