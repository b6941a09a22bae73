// Stand-in for TensorFlow Lite's Interpreter (its native runtime ships for Android only): finds objects in the input image itself.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes a float32 NHWC RGB image (values 0..1) and, in place of a YOLO network, writes the boxes of the
 * blobs that stand out from the image's most common colour into the outputs, in the layout the
 * output arrays have: two outputs {@code [1][N][4]} (centre x, centre y, width, height in input
 * pixels) and {@code [1][N][classes]}, or one output {@code [1][N][5 + classes]} (centre and size as
 * fractions of the input side, objectness, class scores). Class 0 scores each blob.
 */
public final class Interpreter implements AutoCloseable {

    /** Interpreter options; only the members the app sets. */
    public static class Options {
        /**
         * Both options are stored but never read: TensorFlow Lite applies the thread count and the
         * NNAPI delegate, while this stub always runs its search on the calling thread.
         */
        int numThreads = -1;
        boolean useNNAPI;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options setUseNNAPI(boolean useNNAPI) {
            this.useNNAPI = useNNAPI;
            return this;
        }
    }

    private boolean closed;

    public Interpreter(File modelFile) {
        this(map(modelFile), null);
    }

    public Interpreter(ByteBuffer model, Options options) {
        // A flatbuffer model carries the identifier "TFL3" at offset 4.
        if (model == null || model.limit() < 8 || model.get(4) != 'T' || model.get(5) != 'F'
                || model.get(6) != 'L' || model.get(7) != '3') {
            // Only the identifier is checked here. TensorFlow Lite builds the network from the
            // model and rejects a damaged one, but this stub never reads the rest of the bytes.
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
    }

    private static ByteBuffer map(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, raf.length());
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read model " + file, e);
        }
    }

    public void run(Object input, Object output) {
        java.util.HashMap<Integer, Object> outputs = new java.util.HashMap<>();
        outputs.put(0, output);
        runForMultipleInputsOutputs(new Object[]{input}, outputs);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        // Only a ByteBuffer input works here, and anything else fails this cast. Its side comes
        // from its size, read as a square float RGB image. TensorFlow Lite also takes arrays and
        // checks the input against the model's input tensor.
        ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        int side = (int) Math.round(Math.sqrt(in.remaining() / 12.0));
        float[] rgb = new float[side * side * 3];
        in.asFloatBuffer().get(rgb);
        List<float[]> blobs = findBlobs(rgb, side);

        Object first = outputs.get(0);
        float[][] rows0 = ((float[][][]) first)[0];
        if (outputs.size() >= 2) {
            float[][] scores = ((float[][][]) outputs.get(1))[0];
            for (int i = 0; i < rows0.length; i++) {
                java.util.Arrays.fill(rows0[i], 0f);
                java.util.Arrays.fill(scores[i], 0f);
                if (i < blobs.size()) {
                    float[] b = blobs.get(i);
                    System.arraycopy(b, 0, rows0[i], 0, 4);
                    scores[i][0] = b[4];
                }
            }
        } else {
            for (int i = 0; i < rows0.length; i++) {
                java.util.Arrays.fill(rows0[i], 0f);
                if (i < blobs.size()) {
                    float[] b = blobs.get(i);
                    for (int k = 0; k < 4; k++) {
                        rows0[i][k] = b[k] / side;
                    }
                    rows0[i][4] = b[4];
                    rows0[i][5] = 1f;
                }
            }
        }
    }

    /** Blobs as {cx, cy, w, h, confidence} in input pixels, 4-connected, background = commonest colour. */
    private static List<float[]> findBlobs(float[] rgb, int side) {
        int n = side * side;
        int[] histogram = new int[4096];
        int[] bins = new int[n];
        for (int p = 0; p < n; p++) {
            int r = quantize(rgb[p * 3]), g = quantize(rgb[p * 3 + 1]), b = quantize(rgb[p * 3 + 2]);
            bins[p] = (r << 8) | (g << 4) | b;
            histogram[bins[p]]++;
        }
        int bg = 0;
        for (int i = 1; i < histogram.length; i++) {
            if (histogram[i] > histogram[bg]) {
                bg = i;
            }
        }
        float br = ((bg >> 8) + 0.5f) / 16f, bgG = (((bg >> 4) & 15) + 0.5f) / 16f, bb = ((bg & 15) + 0.5f) / 16f;
        boolean[] fg = new boolean[n];
        for (int p = 0; p < n; p++) {
            float d = Math.max(Math.abs(rgb[p * 3] - br), Math.max(Math.abs(rgb[p * 3 + 1] - bgG), Math.abs(rgb[p * 3 + 2] - bb)));
            fg[p] = d > 0.25f;
        }
        int minArea = Math.max(9, n / 4000);
        List<float[]> blobs = new ArrayList<>();
        boolean[] seen = new boolean[n];
        int[] stack = new int[n];
        for (int start = 0; start < n; start++) {
            if (!fg[start] || seen[start]) {
                continue;
            }
            int top = 0, area = 0;
            int minX = side, minY = side, maxX = -1, maxY = -1;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % side, y = p / side;
                area++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < side - 1 ? p + 1 : -1, y > 0 ? p - side : -1, y < side - 1 ? p + side : -1};
                for (int q : next) {
                    if (q >= 0 && fg[q] && !seen[q]) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            if (area < minArea) {
                continue;
            }
            float w = maxX - minX + 1, h = maxY - minY + 1;
            float fill = area / (w * h);
            blobs.add(new float[]{minX + w / 2f, minY + h / 2f, w, h, Math.min(1f, 0.5f + 0.5f * fill)});
        }
        return blobs;
    }

    private static int quantize(float v) {
        return Math.max(0, Math.min(15, (int) (v * 16f)));
    }

    @Override
    public void close() {
        // Unlike TensorFlow Lite, close frees nothing here; it only makes later runs throw.
        closed = true;
    }
}
