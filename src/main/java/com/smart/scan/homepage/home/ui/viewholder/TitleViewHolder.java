/*
 * Row holder for a section title. bind puts the given String into the tv_title view.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.scan.R;

public class TitleViewHolder extends IViewHolder {

    private TextView titleView;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Object data) {
        // Any data that is not a String, null included, leaves the earlier text, which a reused
        // row may still be showing.
        if (!(data instanceof String)) {
            return;
        }

        final String title = (String) data;
        titleView.setText(title);
    }
}
