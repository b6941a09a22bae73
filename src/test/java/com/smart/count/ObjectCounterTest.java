package com.smart.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import com.smart.scan.StartTestSupport;
import com.smart.count.request.ModelLoader;
import com.smart.count.tflite.Classifier;
import com.smart.scan.library.http.RequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ObjectCounterTest {
    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTestSupport.server();
    }

    /** Rebar ends drawn by the test are counted, each box in the picture's own pixels. */
    @Test
    public void countsTheObjectsInAPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installModel(context, "yolo5_rebar");
        Bitmap picture = Bitmap.createBitmap(1664, 1248, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        float[][] centres = {{200, 200}, {600, 240}, {1000, 300}, {1400, 200}, {300, 900}, {800, 1000}, {1300, 950}};
        for (float[] c : centres) {
            new Canvas(picture).drawCircle(c[0], c[1], 60, paint);
        }

        List<Classifier.Recognition> found = count(context, "yolo5_rebar", picture);

        assertEquals(centres.length, found.size());
        for (float[] c : centres) {
            boolean hit = false;
            for (Classifier.Recognition r : found) {
                RectF box = r.getLocation();
                hit |= Math.abs(box.centerX() - c[0]) < 12 && Math.abs(box.centerY() - c[1]) < 12
                        && Math.abs(box.width() - 120) < 20 && "rebar".equals(r.getTitle());
            }
            assertTrue("no box at " + c[0] + "," + c[1], hit);
        }
    }

    /** A download that is not a zip of the model fails (-3) and the count comes back empty. */
    @Test
    public void badModelZipTakesTheErrorPath() {
        Context context = RuntimeEnvironment.getApplication();
        server.setModelZip("yolo4", "not a zip".getBytes());
        ModelNameStore.INSTANCE.saveDownloadUrl("yolo4", "http://scan.test/static/models/yolo4.zip");
        AtomicInteger code = new AtomicInteger();
        ModelLoader.INSTANCE.loadModel(context, "yolo4", new RequestCallback<String>() {
            @Override
            public void onSuccess(String value) {
                code.set(1);
            }

            @Override
            public void onFail(int c, String message) {
                code.set(c);
            }

            @Override
            public void onCompleted() {
            }
        });
        waitFor(() -> code.get() != 0);
        assertEquals(-3, code.get());
        assertTrue(server.getRequests().contains("GET /static/models/yolo4.zip"));

        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        assertEquals(0, count(context, "yolo4", picture).size());
        assertEquals("", ModelNameStore.INSTANCE.getModelFilePath(context, ModelNameStore.MODEL_TYPE, "yolo4"));
    }

    /** The model files where a finished download leaves them (the digest check can't pass here). */
    private static void installModel(Context context, String type) throws Exception {
        File dir = new File(ModelNameStore.INSTANCE.getModelDir(context, type));
        dir.mkdirs();
        for (String name : new String[]{"model.tflite", "classes.txt"}) {
            Files.copy(Paths.get("stubs/models", type, name), new File(dir, name).toPath());
        }
        ModelNameStore.INSTANCE.saveFileName(type, ModelNameStore.MODEL_TYPE, "model.tflite");
        ModelNameStore.INSTANCE.saveFileName(type, ModelNameStore.CLASS_TYPE, "classes.txt");
    }

    private static List<Classifier.Recognition> count(Context context, String type, Bitmap picture) {
        AtomicReference<List<Classifier.Recognition>> result = new AtomicReference<>();
        ObjectCounter.count(context, type, picture, (bitmap, list) -> result.set(list));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Runs on the main thread (the app's looper runs on its own thread in this mode) and returns the result. */
    static <T> T onMain(java.util.concurrent.Callable<T> action) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(action);
        new android.os.Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!onMain(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; requests " + server.getRequests());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
