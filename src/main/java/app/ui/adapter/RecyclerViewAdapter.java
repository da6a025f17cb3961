/*
 * Backs a RecyclerView with an in-memory list, inflating the same layout for every row and leaving
 * each row's binding to the subclass's convert. Each mutator changes items first and then sends
 * the matching notification, so getItemCount and the rows RecyclerView shows stay in step. A click
 * listener must be assigned to onItemClickListener before rows are created, because it is attached
 * only in onCreateViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView Adapter: one layout per row, bound through convert
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public final int layoutResId;
    /**
     * Public and returned as-is by getAll, so code that edits this list directly must send its own
     * notifications.
     */
    public ArrayList<T> items;
    public LayoutInflater mInflater;
    public OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(Context context, @LayoutRes int layoutResId) {
        this.items = new ArrayList<>();
        this.layoutResId = layoutResId;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public static OnItemClickListener getItemClickListener(RecyclerViewAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent's layout params apply when measuring, but
        // RecyclerView adds the view itself.
        RecyclerViewHolder holder = new RecyclerViewHolder(mInflater.inflate(layoutResId, parent, false));
        // A holder created while no listener is set never gets a click handler, even if a listener
        // is assigned later.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getAll() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void addAll(Collection<T> items) {
        // Size is read before appending so the range starts at the first new row. For example, 3
        // rows plus 2 new ones notifies (3, 2).
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addData(int index, List<T> data) {
        // index must lie in 0..size, or ArrayList throws before any notification is sent.
        items.addAll(index, data);
        notifyItemRangeInserted(index, data.size());
    }

    public void remove(T item) {
        // indexOf matches by equals and finds only the first match. An item that is not present
        // changes nothing and sends no notification.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateItem(int position, T item, Object payload) {
        items.set(position, item);
        notifyItemChanged(position, payload);
    }

    public void clear() {
        // Returning early on an empty list avoids a full refresh when nothing changed.
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
