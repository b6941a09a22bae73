/*
 * Turns one run of the rebar model into candidate boxes for YoloDetector, which owns the
 * interpreter, the labels and the input size. detect sizes the output array from the input size
 * and the label count, runs the model once, and reduces each output row to a centre, a size, a
 * combined score and the best class index. Thresholding and overlap removal happen afterwards in
 * YoloDetector.recognizeImage.
 */
package com.smart.count.tflite;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * YOLOv5 detector for rebar ends: one output [1][N][5 + classes] of centre x, centre y, width,
 * height (fractions of the input side), objectness and class scores, N = 3 anchors over the
 * strides 8, 16 and 32 of the input.
 */
public class Yolo5RebarClassifier extends YoloDetector {

    private Yolo5RebarClassifier(String modelPath, String classPath, int inputSize) throws IOException {
        super(modelPath, classPath, inputSize);
    }

    /**
     * Sets stat logging from debug before the classifier is returned.
     */
    public static Classifier create(String modelPath, String classPath, boolean debug, int inputSize) throws IOException {
        Yolo5RebarClassifier classifier = new Yolo5RebarClassifier(modelPath, classPath, inputSize);
        classifier.enableStatLogging(debug);
        return classifier;
    }

    @Override
    protected List<float[]> detect(ByteBuffer input) {
        // There is one row per anchor per grid cell at each stride. For inputSize 640 that is 3 ×
        // (80² + 40² + 20²) = 25200 rows.
        int rows = 0;
        for (int stride = 8; stride <= 32; stride *= 2) {
            rows += 3 * (inputSize / stride) * (inputSize / stride);
        }
        // Keeps at least one score column, so a class list with no non-blank lines still gives
        // rows of 6 values.
        int classes = Math.max(1, labels.size());
        float[][][] output = new float[1][rows][5 + classes];
        tfLite.run(input, output);
        List<float[]> result = new ArrayList<>();
        for (float[] row : output[0]) {
            // The highest class score wins. On a tie the lower index stays, because only a
            // strictly greater score replaces it.
            int best = 0;
            for (int c = 1; c < classes; c++) {
                if (row[5 + c] > row[5 + best]) {
                    best = c;
                }
            }
            // The score is objectness times the best class score, e.g. 0.9 × 0.8 = 0.72, which is
            // later compared against the threshold.
            result.add(new float[]{row[0] * inputSize, row[1] * inputSize, row[2] * inputSize, row[3] * inputSize,
                    row[4] * row[5 + best], best});
        }
        return result;
    }
}
