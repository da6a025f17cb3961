/*
 * Copies a log line to the clipboard on long press. The holder's current adapter position selects
 * the entry in the adapter's log list, and that entry's text goes in as a plain-text clip. A toast
 * then confirms the copy.
 */
package app.web.log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quaviza.webmodule.bean.Jt808LogBean;

public class LogCopyListener implements View.OnLongClickListener {
    public final LogAdapter adapter;
    public final LogAdapter.ViewHolder holder;

    public LogCopyListener(LogAdapter adapter, LogAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //noinspection ConstantConditions
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((Jt808LogBean) LogAdapter.getLogs(adapter).get(holder.getAdapterPosition())).mLog));
        Toast.makeText(view.getContext(), "已复制到剪贴板", Toast.LENGTH_LONG).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
