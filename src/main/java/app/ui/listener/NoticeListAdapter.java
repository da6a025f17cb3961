/*
 * Binds HomeNoticeBean items into notice rows and wires their clicks: the time label and the
 * delete icon both mark only that item read, while the message area shows its title.
 */
package app.ui.listener;

import android.content.Context;

import com.quaviza.ylhzapp.R;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;
import com.quaviza.ylhzapp.bean.HomeNoticeBean;

import app.ui.adapter.RecyclerViewAdapter;
import app.ui.adapter.RecyclerViewHolder;

import java.util.Arrays;

public class NoticeListAdapter extends RecyclerViewAdapter<HomeNoticeBean> {
    /**
     * Package-private so that NoticeItemClickListener can reach the activity through the adapter.
     */
    final MainMaxusWebActivity activity;

    public NoticeListAdapter(MainMaxusWebActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, HomeNoticeBean item, int position) {
        holder.getText(R.id.tvTitle).setText(item.getTitle());
        holder.getText(R.id.tvMsg).setText(item.getContent());
        // Close time is shown as seconds, e.g. a closeTime of 5 gives "5s后关闭".
        holder.getText(R.id.tvTime).setText(item.getCloseTime() + "s后关闭");
        // Wraps the single item in a one-element list, so only this notice is marked read.
        holder.getView(R.id.tvTime).setOnClickListener(v -> MainMaxusWebActivity.markNoticesReadStatic(activity, Arrays.asList(item)));
        holder.getView(R.id.ivDelete).setOnClickListener(v -> MainMaxusWebActivity.markNoticesReadStatic(activity, Arrays.asList(item)));
        holder.getView(R.id.layout_Msg).setOnClickListener(new NoticeItemClickListener(NoticeListAdapter.this, position));

    }

}
