/*
 * Receives the source bitmap together with its detections once counting finishes.
 */
package com.smart.count;

import android.graphics.Bitmap;

import com.smart.count.tflite.Classifier;

import java.util.List;

public interface ICountCallback {
    void onResult(final Bitmap bitmap,List<Classifier.Recognition> results);
}
