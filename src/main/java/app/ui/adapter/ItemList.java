/*
 * Lists the operations an adapter exposes over its items: reading, appending, prepending with
 * insertAll, removing by position or by element, and clearing.
 */
package app.ui.adapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ItemList
 */
@SuppressWarnings("unused")
public interface ItemList<T> {

    ArrayList<T> getAll();

    T getItem(int position);

    void add(T item);

    void addAll(T[] item);

    void addAll(Collection<T> items);

    void insertAll(Collection<T> items);

    void remove(int position);

    void remove(T item);

    void clear();
}
