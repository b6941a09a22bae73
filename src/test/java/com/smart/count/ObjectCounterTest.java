/*
 * Tests model download and object counting against the stub server. serveModel stores the zip's
 * URL and the MD5 of each file under stubs/models/<type> in ModelNameStore, as the splash would.
 * ModelLoader then downloads the zip through the stub server and checks the files, and
 * ObjectCounter.count runs the installed model on a bitmap. Results come back through callbacks,
 * so start keeps each result in an AtomicReference, and waitFor polls it on the main thread while
 * the test thread sleeps. The tests cover a real count, refused downloads, and two downloads at
 * once.
 */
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * NATIVE graphics makes Canvas drawing put real pixels into the bitmap the model reads;
 * instrumentation looper mode runs the main looper on its own thread, which onMain depends on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ObjectCounterTest {
    /**
     * Static so that the static waitFor can list the server's requests in its failure message; it
     * is set again before every test.
     */
    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartTestSupport.server();
    }

    /** Rebar ends drawn by the test are counted, each box in the picture's own pixels. */
    @Test
    public void countsTheObjectsInAPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serveModel("yolo5_rebar");
        // Seven dark circles of radius 60, so 120 pixels across, are drawn on a white 1664 by 1248
        // picture, far enough apart that each should give one box.
        Bitmap picture = Bitmap.createBitmap(1664, 1248, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        float[][] centres = {{200, 200}, {600, 240}, {1000, 300}, {1400, 200}, {300, 900}, {800, 1000}, {1300, 950}};
        for (float[] c : centres) {
            new Canvas(picture).drawCircle(c[0], c[1], 60, paint);
        }

        List<Classifier.Recognition> found = count(context, "yolo5_rebar", picture);

        // Comparing the sizes first means that no missing or extra box can pass the per-centre
        // check.
        assertEquals(centres.length, found.size());
        for (float[] c : centres) {
            boolean hit = false;
            for (Classifier.Recognition r : found) {
                RectF box = r.getLocation();
                // A centre counts as hit when any box has its centre within 12 pixels and its
                // width within 20 of 120; for example, a box centred at (605, 236) and 118 wide
                // matches the circle at (600, 240).
                hit |= Math.abs(box.centerX() - c[0]) < 12 && Math.abs(box.centerY() - c[1]) < 12
                        && Math.abs(box.width() - 120) < 20 && "rebar".equals(r.getTitle());
            }
            assertTrue("no box at " + c[0] + "," + c[1], hit);
        }
    }

    /**
     * A download that is not a zip of the model, or whose files don't match the config's md5, is
     * refused (-3): nothing is installed and the count comes back empty.
     */
    @Test
    public void badModelDownloadsAreRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The zip for yolo4 is served as plain text, so unpacking finds no model files.
        server.setModelZip("yolo4", "not a zip".getBytes());
        serveModel("yolo4");
        assertEquals("-3 model or class file no found", load(context, "yolo4"));
        // Checks that the refusal came after an actual download, not before the request.
        assertTrue(server.getRequests().contains("GET /static/models/yolo4.zip"));
        server.reset();
        // A different model MD5 is stored, so the files unpacked from the download no longer match
        // the config.
        ModelNameStore.INSTANCE.saveMd5("yolo4", ModelNameStore.MODEL_TYPE, "00000000000000000000000000000000");
        assertEquals("-3 down file md5 check false", load(context, "yolo4"));

        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // With no model installed, count still answers with an empty list rather than null, which
        // ends the wait.
        assertEquals(0, count(context, "yolo4", picture).size());
        // An empty stored path shows that neither refused download was installed.
        assertEquals("", ModelNameStore.INSTANCE.getModelFilePath(context, ModelNameStore.MODEL_TYPE, "yolo4"));
    }

    /** Two types loaded at once: each caller hears of its own type's download. */
    @Test
    public void twoTypesLoadedAtOnceEachHearTheirOwn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serveModel("yolo4");
        serveModel("yolo5_rebar");
        server.setModelZip("yolo4", "not a zip".getBytes());
        // Both loads start before any wait, so they overlap; each has its own AtomicReference, so
        // crossed callbacks would show as swapped results.
        AtomicReference<String> yolo4 = start(context, "yolo4");
        AtomicReference<String> rebar = start(context, "yolo5_rebar");
        waitFor(() -> yolo4.get() != null && rebar.get() != null);
        assertEquals("-3 model or class file no found", yolo4.get());
        assertEquals("ok", rebar.get());
    }

    /** The model's entry as the splash stores it from the config: its zip's url and its files' md5. */
    private static void serveModel(String type) throws Exception {
        // The scan.test host reaches the stub server through the JVM proxy properties that
        // StartTestSupport.server sets.
        ModelNameStore.INSTANCE.saveDownloadUrl(type, "http://scan.test/static/models/" + type + ".zip");
        for (String name : new String[]{"model.tflite", "classes.txt"}) {
            // Reads the real model files relative to the working directory; a missing file throws,
            // and the test fails in its setup.
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get("stubs/models", type, name)));
            // The .txt file is stored under the class type, and every other file under the model
            // type.
            ModelNameStore.INSTANCE.saveMd5(type, name.endsWith(".txt") ? ModelNameStore.CLASS_TYPE : ModelNameStore.MODEL_TYPE,
                    String.format("%032x", new java.math.BigInteger(1, md5)));
        }
    }

    private static String load(Context context, String type) {
        // Blocks until the loader's success or failure callback has run.
        AtomicReference<String> result = start(context, type);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static AtomicReference<String> start(Context context, String type) {
        AtomicReference<String> result = new AtomicReference<>();
        ModelLoader.INSTANCE.loadModel(context, type, new RequestCallback<String>() {
            @Override
            public void onSuccess(String value) {
                // Success collapses to "ok"; failure becomes the code and message, such as "-3
                // down file md5 check false".
                result.set("ok");
            }

            @Override
            public void onFail(int c, String message) {
                result.set(c + " " + message);
            }

            // onCompleted sets nothing, so a load that only completes leaves the result null and
            // the wait times out.
            @Override
            public void onCompleted() {
            }
        });
        return result;
    }

    private static List<Classifier.Recognition> count(Context context, String type, Bitmap picture) {
        AtomicReference<List<Classifier.Recognition>> result = new AtomicReference<>();
        // Keeps only the recognition list from the callback and ignores the bitmap passed with it.
        ObjectCounter.count(context, type, picture, (bitmap, list) -> result.set(list));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Runs on the main thread (the app's looper runs on its own thread in this mode) and returns the result. */
    static <T> T onMain(java.util.concurrent.Callable<T> action) {
        // The task is posted to the main looper and awaited from the test thread; this works only
        // because that looper runs on a thread of its own in this mode.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(action);
        new android.os.Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout, an interrupt or an exception thrown by the action all surface as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // The 60-second limit is wall-clock time; this wait sleeps between checks and never
        // advances the looper's clock.
        long end = System.currentTimeMillis() + 60000;
        while (!onMain(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                // The failure lists the server's recorded requests, which shows which downloads
                // were actually asked for.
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
