/*
 * Implemented by BaseViewHolder, with setSelected left to each row type.
 */
package com.galdetix.env.framework.recyclerview;

/**
 * A list row that shows whether it is the chosen one.
 */
public interface Selectable {
    void setSelected(boolean selected);
}
