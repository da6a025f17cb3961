/*
 * Caches the child views of a list row by id. BaseItemAdapter.getView stores it in the row's tag,
 * so a recycled row reuses the same lookups.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

@SuppressWarnings("unused")
public final class ViewHolder {

	public final View convertView;
	public final SparseArrayCompat<View> viewSparseArray;

	public ViewHolder(View convertView) {
		this.convertView = convertView;
		this.viewSparseArray = new SparseArrayCompat<>();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = viewSparseArray.get(id);
		// The cast below is unchecked, so asking for the wrong view type throws ClassCastException
		// where the result is assigned.
		if (view == null) {
			view = convertView.findViewById(id);
			viewSparseArray.put(id, view);
		}
		return (V) view;
	}

	public TextView getText(int id) {
		return getView(id);
	}

	public ImageView getImage(int id) {
		return getView(id);
	}
}
