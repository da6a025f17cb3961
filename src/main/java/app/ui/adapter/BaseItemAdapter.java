/*
 * Base adapter for list views that keeps rows in its own ArrayList and lets a subclass fill each
 * row through bindView. Every mutating method changes the list and then calls notifyDataSetChanged
 * so the attached view redraws. getView inflates the layout only when no recycled row is offered,
 * and keeps a ViewHolder in each row's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Adapter
 */
@SuppressWarnings("unused")
public abstract class BaseItemAdapter<T> extends BaseAdapter implements ItemList<T> {
    public final int layoutResId;
    /**
     * getAll hands out this same list, not a copy, and edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public ArrayList<T> items;
    public LayoutInflater mInflater;

    public BaseItemAdapter(Context context, @LayoutRes int layoutResId) {
        this(context, layoutResId, new ArrayList<>());
    }

    public BaseItemAdapter(Context context, @LayoutRes int layoutResId, List<T> items) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        this.layoutResId = layoutResId;
        this.mInflater = LayoutInflater.from(context);
    }

    public BaseItemAdapter(Context context, @LayoutRes int layoutResId, @NonNull T... items) {
        this.items = new ArrayList<>(items.length);
        Collections.addAll(this.items, items);
        this.layoutResId = layoutResId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * getView calls this for every row it shows, with either a fresh or a recycled holder. A
     * recycled row still shows the previous item's values, so every view used must be set each
     * time.
     */
    public abstract void bindView(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public ArrayList<T> getAll() {
        return items;
    }

    @Override
    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(@NonNull T[] item) {
        Collections.addAll(items, item);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void insertAll(Collection<T> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    @Override
    public void remove(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void remove(T item) {
        // Removes the first element that is equal to the argument. A missing item still triggers a
        // redraw.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        if (items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings({"unchecked", "RedundantCast"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is free to recycle. Otherwise its tag holds the
        // ViewHolder set below, which relies on every row coming from this adapter's single
        // layout.
        if (convertView == null) {
            convertView = mInflater.inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, items.get(position), position);
        return convertView;
    }
}
