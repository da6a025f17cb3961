/*
 * Shows a growing list of Jt808LogBean entries in a RecyclerView, one row per entry with its mTime
 * and mLog texts. Callers append with add and empty the list with clear; each changes the list
 * first and then sends the matching change notice, so the view stays in step. Each row gets a
 * long-press listener once, when its holder is created.
 */
package app.web.log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviza.webmodule.bean.Jt808LogBean;
import com.quaviza.ylhzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * JT808 调试日志列表：每行显示时间与日志，长按复制
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    public final List<Jt808LogBean> items = new ArrayList<>();

    /**
     * Hands back the adapter's own list, not a copy, typed as a raw List.
     */
    public static List getLogs(LogAdapter adapter) {
        return adapter.items;
    }

    public List<Jt808LogBean> getItems() {
        return items;
    }

    public void add(Jt808LogBean bean) {
        items.add(bean);
        // The new entry is always last, so only that position is announced.
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        // Every row is removed, so a full refresh is sent instead of a range notice.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
        holder.itemView.setOnLongClickListener(new LogCopyListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTime.setText(items.get(position).mTime);
        holder.mLog.setText(items.get(position).mLog);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTime;
        public final TextView mLog;

        public ViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.tv_log_time);
            mLog = itemView.findViewById(R.id.tv_log);
        }
    }
}
