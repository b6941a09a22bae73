/*
 * Defines the detectors that turn a bitmap into Recognition results, with settings for thread
 * count, NNAPI and stat logging, plus close. A Recognition holds one detection's id, title,
 * confidence, box and class index. ObjectCounter reads the boxes through getLocation and writes
 * the rescaled ones back with setLocation.
 */
package com.smart.count.tflite;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.smart.scan.library.annotation.NotProguard;

import java.util.List;

public interface Classifier {
    float MINIMUM_CONFIDENCE_TF_OD_API = 0.5f;

    void enableStatLogging(final boolean debug);

    String getStatString();

    void close();

    float getObjThresh();

    void setNumThreads(int numThreads);

    void setUseNNAPI(boolean useNNAPI);

    List<Recognition> recognizeImage(final Bitmap bitmap);

    @NotProguard
    class Recognition {
        private final String id;
        private final String title;
        private final Float confidence;
        private RectF location;
        /**
         * Stays 0 when the four-argument constructor is used.
         */
        private int detectedClass;

        public Recognition(
                final String id, final String title, final Float confidence, final RectF location) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public Recognition(final String id, final String title, final Float confidence, final RectF location, int detectedClass) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
            this.detectedClass = detectedClass;
        }

        public Float getConfidence() {
            return confidence;
        }

        public int getDetectedClass(){
            return detectedClass;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns a copy, so changing the result leaves the stored box untouched; setLocation is
         * the way to replace it.
         */
        public RectF getLocation() {
            return new RectF(location);
        }

        public String getTitle() {
            return title;
        }

        public void setDetectedClass(final int detectedClass){
            this.detectedClass = detectedClass;
        }

        /**
         * Stores the given object itself, so later edits to it by the caller show through.
         */
        public void setLocation(RectF location) {
            this.location = location;
        }

        @Override
        public String toString() {
            // Only the non-null fields are used. For example, id 3, title rebar and confidence
            // 0.873 give "[3] rebar (87.3%)" followed by the box, and the trailing space is
            // trimmed.
            String resultString = "";
            if (id != null) {
                resultString += "[" + id + "] ";
            }

            if (title != null) {
                resultString += title + " ";
            }

            if (confidence != null) {
                resultString += String.format("(%.1f%%) ", confidence * 100.0f);
            }

            if (location != null) {
                resultString += location + " ";
            }

            return resultString.trim();
        }
    }
}
