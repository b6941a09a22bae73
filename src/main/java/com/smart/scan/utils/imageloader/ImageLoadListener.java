/*
 * Two-outcome callback: success hands over the loaded drawable, and failure carries nothing.
 */
package com.smart.scan.utils.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Outcome of GlideImageLoader.loadWithListener.
 */
public interface ImageLoadListener {
    void onLoadSuccess(Drawable drawable);

    void onLoadFail();
}
