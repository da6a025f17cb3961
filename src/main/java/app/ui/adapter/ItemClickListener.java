/*
 * Forwards a row click to the listener that RecyclerViewAdapter.getItemClickListener returns for
 * this adapter. It passes the clicked view and the holder's adapter position, read at click time
 * rather than at bind time.
 */
package app.ui.adapter;

import android.view.View;

/**
 * Click Listener
 */
@SuppressWarnings("unchecked")
public class ItemClickListener implements View.OnClickListener {

    public final RecyclerViewAdapter adapter;
    public final RecyclerViewHolder holder;

    public ItemClickListener(RecyclerViewAdapter adapter, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        RecyclerViewAdapter.getItemClickListener(adapter).onItemClick(view, holder.getAdapterPosition());
    }
}
