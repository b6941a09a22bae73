/*
 * Keeps tab items in an ordered list and stamps each added item with its slot, so TabItem.getIndex
 * matches its position. getFragment builds a new fragment from the item on every call.
 */
package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabCollection<T extends TabItem> {
    private List<T> items = new ArrayList();

    public TabCollection add(T item) {
        if (item != null) {
            // The index is read before adding, so the first item gets 0, and numbering starts
            // again at 0 after clear.
            int index = this.items.size();
            this.items.add(item);
            item.setIndex(index);
        }

        return this;
    }

    public void clear() {
        this.items.clear();
    }

    public Fragment getFragment(int position) {
        // Unlike getItem, this throws for a position out of range.
        return this.items.get(position).createFragment();
    }

    public T getItem(int position) {
        return this.items != null && position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    public int size() {
        return this.items.size();
    }
}
