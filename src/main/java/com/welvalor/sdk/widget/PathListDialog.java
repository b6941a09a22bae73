/*
 * A dialog that shows a row of 240dp square previews of the given image paths in a horizontal
 * scroller, and closes when any preview is tapped. The caller sets paths and startIndex before
 * show(); show() rebuilds the whole content each time, so a later setPaths takes effect on the
 * next show.
 */
package com.welvalor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the picked pictures, side by side; a tap on one closes it.
 */
public class PathListDialog extends Dialog {
    /**
     * The dialog's own copy of the paths; setPaths with null clears it, which leaves an empty row.
     */
    private final List<String> paths = new ArrayList<>();
    private int startIndex;

    public PathListDialog(Context context) {
        super(context);
    }

    public void setPaths(List<String> paths) {
        this.paths.clear();
        if (paths != null) {
            this.paths.addAll(paths);
        }
    }

    /** The page shown first. */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public void show() {
        LinearLayout row = new LinearLayout(getContext());
        // The preview size is 240dp in pixels; at density 2 that is 480px for each side.
        int size = (int) (240 * getContext().getResources().getDisplayMetrics().density);
        for (String path : paths) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each path is parsed as a Uri, so plain file paths and content URIs both go to
            // setImageURI.
            image.setImageURI(Uri.parse(path));
            image.setOnClickListener(v -> dismiss());
            row.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        setContentView(scroll);
        super.show();
        // Index 0 needs no scroll, and an out-of-range index is ignored. The scroll is posted so
        // it runs after layout, when getLeft of the child is known rather than 0.
        if (startIndex > 0 && startIndex < row.getChildCount()) {
            scroll.post(() -> scroll.scrollTo(row.getChildAt(startIndex).getLeft(), 0));
        }
    }
}
