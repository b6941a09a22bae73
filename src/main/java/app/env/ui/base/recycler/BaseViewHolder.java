/*
 * Base row holder for BaseRecyclerAdapter: the adapter calls bindData on each bind, isSelected to
 * track the selected position, and onItemClick on a tap before its own listener.
 */
package app.env.ui.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.Selectable;

/**
 * A list row: finds its views once (bindViews, from the constructor), then shows each item it is
 * bound to and tells whether that item is the chosen one.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Selectable {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // bindViews runs before the subclass constructor body, so subclass fields with explicit
        // initializers are assigned after it and would overwrite what it set.
        bindViews();
    }

    /**
     * Returns null when the row has no view with that id.
     */
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void bindViews();

    public abstract void onItemClick(View view, T item);

    public abstract void bindData(T item);

    public abstract boolean isSelected(T item);
}
