package app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.g.l_2;

/**
 * Holder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public final l_2<View> viewSparseArray;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.viewSparseArray = new l_2<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = viewSparseArray.get(id);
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
