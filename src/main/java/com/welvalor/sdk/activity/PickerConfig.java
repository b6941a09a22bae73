/*
 * Keeps one shared picker setup and turns it into the extras of an ImageSelectActivity launch.
 * Callers set the mode, limit and current picks, then call startForResult or startPicker. Because
 * the instance is process-wide, a setting stays in force for later launches until it is changed or
 * cleared.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Intent;

import com.welvalor.sdk.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * How the picture picker opens: single or multiple choice, how many, and what is already picked.
 */
public final class PickerConfig {
    /**
     * Eagerly created singleton; every caller reads and writes the same fields.
     */
    private static final PickerConfig INSTANCE = new PickerConfig();

    private boolean singleMode;
    /**
     * Default cap of four pictures when setSelectLimit was never called.
     */
    private int selectLimit = 4;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private PickerConfig() {
    }

    public static PickerConfig getInstance() {
        return INSTANCE;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later edits to that list
     * don't reach the picker. Null leaves the selection empty.
     */
    public void setSelectedImages(List<ImageItem> images) {
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }
    }

    /** Opens ImageSelectActivity; its choice comes back to onActivityResult under "select_result". */
    public void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("show_camera", false);
        // Encodes the mode as an int extra: 0 for single choice, 1 for multiple.
        intent.putExtra("select_count_mode", singleMode ? 0 : 1);
        intent.putExtra("max_select_count", selectLimit);
        // Passes a new list built from the current picks, so changes to selectedImages after this
        // call don't alter the launch extras.
        intent.putParcelableArrayListExtra("origin_list", new ArrayList<>(selectedImages));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An alias of startForResult with the same extras and request code.
     */
    public void startPicker(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }
}
