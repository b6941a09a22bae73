/*
 * Runs a YOLO-style TensorFlow Lite model on a bitmap and returns labelled boxes. The constructor
 * maps the model, reads one label per non-blank line and builds the interpreter. recognizeImage
 * scales the bitmap, packs it into a float buffer and lets the subclass's detect run the model. It
 * then drops rows under getObjThresh, maps the boxes back to the bitmap's size and applies
 * non-maximum suppression. The options and the mapped model are kept, so thread and NNAPI changes
 * can rebuild the interpreter; close releases it.
 */
package com.smart.count.tflite;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the two YOLO classifiers share: the model and class files read from their paths, a float
 * RGB input of inputSize x inputSize (the bitmap stretched to it), the score threshold and
 * per-class non-maximum suppression. Boxes come back in the passed bitmap's pixels.
 */
abstract class YoloDetector implements Classifier {
    private static final String TAG = "YoloDetector";
    /**
     * Intersection over union above which a lower-scored box of the same class is dropped.
     */
    private static final float NMS_IOU = 0.45f;

    protected final int inputSize;
    protected final List<String> labels = new ArrayList<>();
    /**
     * Kept for the object's lifetime so recreate can build a new interpreter from the same model.
     */
    private final MappedByteBuffer model;
    private final Interpreter.Options options = new Interpreter.Options();
    protected Interpreter tfLite;
    private boolean logStats;
    private String statString = "";

    YoloDetector(String modelPath, String classPath, int inputSize) throws IOException {
        this.inputSize = inputSize;
        // The mapping stays valid after the stream and its channel are closed.
        try (FileInputStream in = new FileInputStream(modelPath)) {
            FileChannel channel = in.getChannel();
            model = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(classPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so class index n is the n-th non-blank line, trimmed.
                if (!line.trim().isEmpty()) {
                    labels.add(line.trim());
                }
            }
        }
        options.setNumThreads(4);
        tfLite = new Interpreter(model, options);
    }

    /** Runs the network on the input and returns {cx, cy, w, h, score, classIndex} rows in input pixels. */
    protected abstract List<float[]> detect(ByteBuffer input);

    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        long start = SystemClock.uptimeMillis();
        // The bitmap is stretched to a square, ignoring its aspect ratio; sx and sy below undo the
        // stretch on each axis.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, inputSize, inputSize, true);
        // Four bytes per float and three channels per pixel, so an inputSize of 640 gives
        // 4,915,200 bytes.
        ByteBuffer input = ByteBuffer.allocateDirect(4 * inputSize * inputSize * 3).order(ByteOrder.nativeOrder());
        int[] pixels = new int[inputSize * inputSize];
        scaled.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        // Pixels are written row by row as R, G, B in the range 0..1; alpha is dropped.
        for (int p : pixels) {
            input.putFloat(((p >> 16) & 0xFF) / 255f);
            input.putFloat(((p >> 8) & 0xFF) / 255f);
            input.putFloat((p & 0xFF) / 255f);
        }
        // Resets the position to zero so the interpreter reads the buffer from its start.
        input.rewind();
        // Example: a 1280×960 bitmap with inputSize 640 gives sx 2 and sy 1.5.
        float sx = (float) bitmap.getWidth() / inputSize;
        float sy = (float) bitmap.getHeight() / inputSize;
        List<Recognition> found = new ArrayList<>();
        int index = 0;
        for (float[] d : detect(input)) {
            // Filtering before suppression keeps low-scoring boxes from suppressing anything.
            if (d[4] < getObjThresh()) {
                continue;
            }
            int cls = (int) d[5];
            // The centre and size become corners, scaled per axis and clamped to the bitmap. For
            // example, cx 320, w 100 and sx 2 give left 540 and right 740.
            RectF box = new RectF(Math.max(0f, (d[0] - d[2] / 2) * sx), Math.max(0f, (d[1] - d[3] / 2) * sy),
                    Math.min(bitmap.getWidth(), (d[0] + d[2] / 2) * sx), Math.min(bitmap.getHeight(), (d[1] + d[3] / 2) * sy));
            String title = cls < labels.size() ? labels.get(cls) : String.valueOf(cls);
            // The id counts only boxes that passed the threshold, so the ids of kept boxes can
            // have gaps after suppression.
            found.add(new Recognition(String.valueOf(index++), title, d[4], box, cls));
        }
        List<Recognition> kept = nms(found);
        // The time covers scaling, packing, inference and suppression.
        statString = "inference " + (SystemClock.uptimeMillis() - start) + " ms, " + kept.size() + " objects";
        if (logStats) {
            Log.d(TAG, statString);
        }
        return kept;
    }

    /** Per class, keeps the best box and drops boxes overlapping a kept one by more than NMS_IOU. */
    private static List<Recognition> nms(List<Recognition> found) {
        List<Recognition> sorted = new ArrayList<>(found);
        // Highest confidence first, so each box is only tested against boxes scoring at least as
        // high.
        Collections.sort(sorted, (a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        List<Recognition> kept = new ArrayList<>();
        for (Recognition r : sorted) {
            boolean overlaps = false;
            for (Recognition k : kept) {
                // Boxes of different classes never suppress each other.
                if (k.getDetectedClass() == r.getDetectedClass() && iou(k.getLocation(), r.getLocation()) > NMS_IOU) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                kept.add(r);
            }
        }
        return kept;
    }

    private static float iou(RectF a, RectF b) {
        float w = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        float h = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
        // Boxes that are disjoint or only touch have an overlap of zero.
        if (w <= 0 || h <= 0) {
            return 0f;
        }
        float inter = w * h;
        // Example: two 10×10 boxes offset by 5 horizontally share 50, with a union of 150. Their
        // IoU is 0.33, so both survive the 0.45 limit.
        return inter / (a.width() * a.height() + b.width() * b.height() - inter);
    }

    @Override
    public void enableStatLogging(boolean debug) {
        logStats = debug;
    }

    @Override
    public String getStatString() {
        return statString;
    }

    @Override
    public void close() {
        if (tfLite != null) {
            tfLite.close();
            // Cleared so that a second close does nothing.
            tfLite = null;
        }
    }

    @Override
    public float getObjThresh() {
        return MINIMUM_CONFIDENCE_TF_OD_API;
    }

    @Override
    public void setNumThreads(int numThreads) {
        // Options are read only when an interpreter is built, so the change takes effect through
        // recreate.
        options.setNumThreads(numThreads);
        recreate();
    }

    @Override
    public void setUseNNAPI(boolean useNNAPI) {
        options.setUseNNAPI(useNNAPI);
        recreate();
    }

    private void recreate() {
        // The old interpreter is closed before its replacement takes its place.
        if (tfLite != null) {
            tfLite.close();
        }
        tfLite = new Interpreter(model, options);
    }
}
