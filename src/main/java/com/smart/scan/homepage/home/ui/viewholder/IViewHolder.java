/*
 * Abstract base for the rows of the home and tool lists. activity stays null until setActivity
 * runs, so a click handled before then has no activity to open a screen from.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the home and tool lists: binds one list item and keeps the activity its clicks
 * open screens from.
 */
public abstract class IViewHolder extends RecyclerView.ViewHolder {

    protected FragmentActivity activity;

    public IViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes Object, so each subclass must cast the item to the type it expects.
     */
    public abstract void bind(Object data);
}
