/*
 * Base class for one tab. It holds a title and a position that is set from within the package, as
 * TabCollection.add does, and leaves fragment creation to subclasses.
 */
package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

public abstract class TabItem {
    private int index;
    private String title;

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public abstract Fragment createFragment();
}
