/*
 * Holder for RecyclerView rows that caches child views by id, so binding the same row again skips
 * the findViewById search. The typed getters only narrow the cast.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SparseArrayCompat;

/**
 * Holder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public final SparseArrayCompat<View> viewSparseArray;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.viewSparseArray = new SparseArrayCompat<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = viewSparseArray.get(id);
        // A failed lookup is stored as null and so is searched again on the next call. The
        // unchecked cast fails at the caller if the view's type differs.
        if (view == null) {
            view = itemView.findViewById(id);
            viewSparseArray.put(id, view);
        }
        return (V) view;
    }

    public Button getButton(int id) {
        return getView(id);
    }

    public ImageView getImage(int id) {
        return getView(id);
    }

    public TextView getText(int id) {
        return getView(id);
    }
}
