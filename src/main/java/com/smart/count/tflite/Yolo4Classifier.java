/*
 * Runs the TFLite interpreter on an input buffer that is already prepared, and turns every anchor
 * row into one candidate. Each candidate holds the row's four box values, its best class score and
 * that class's index. No threshold or overlap filtering happens here, so every row is returned and
 * the caller has to filter. The constructor is private, so instances come only from create(),
 * which also sets stat logging.
 */
package com.smart.count.tflite;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YOLOv4-tiny detector at 416 px: two outputs, boxes [1][N][4] (centre and size in input pixels)
 * and class scores [1][N][classes], N = 3 anchors over the 13x13 and 26x26 grids.
 */
public class Yolo4Classifier extends YoloDetector {
    private static final int INPUT_SIZE = 416;

    private Yolo4Classifier(String modelPath, String classPath) throws IOException {
        super(modelPath, classPath, INPUT_SIZE);
    }

    public static Classifier create(String modelPath, String classPath, boolean debug) throws IOException {
        Yolo4Classifier classifier = new Yolo4Classifier(modelPath, classPath);
        classifier.enableStatLogging(debug);
        return classifier;
    }

    @Override
    protected List<float[]> detect(ByteBuffer input) {
        // 416 / 32 = 13, the side of the coarse grid.
        int grid = inputSize / 32;
        // The fine grid has twice the side and so four times the cells. That gives 3 × (169 + 676)
        // = 2535 rows at 416 px.
        int rows = 3 * (grid * grid + 4 * grid * grid);
        float[][][] boxes = new float[1][rows][4];
        // At least one column is kept, so an empty label list still gives a valid array, and every
        // row then reports class 0.
        float[][][] scores = new float[1][rows][Math.max(1, labels.size())];
        // Output indices 0 and 1 must follow the model's output order: boxes first, then scores.
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, boxes);
        outputs.put(1, scores);
        tfLite.runForMultipleInputsOutputs(new Object[]{input}, outputs);
        List<float[]> result = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            int best = 0;
            // Argmax over the classes. Ties keep the lower index, because only a strictly greater
            // score replaces best.
            for (int c = 1; c < scores[0][i].length; c++) {
                if (scores[0][i][c] > scores[0][i][best]) {
                    best = c;
                }
            }
            float[] b = boxes[0][i];
            // Each entry is x, y, w, h, the best score, and the class index stored as a float; for
            // example, class 2 becomes 2.0f.
            result.add(new float[]{b[0], b[1], b[2], b[3], scores[0][i][best], best});
        }
        return result;
    }
}
