/*
 * Callback BaseRecyclerAdapter calls after the row holder has handled a tap.
 */
package com.galdetix.env.framework.recyclerview;

/**
 * A tap on a list row, with the row's item.
 */
public interface IItemClick<T> {
    void onItemClick(T item);
}
