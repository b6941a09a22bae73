// Stand-in for the camera preview library's CameraView (no camera device here): its picture is the JPEG file named by the setting "scan.camera.picture".
package com.google.android.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /** System property (or environment variable SCAN_CAMERA_PICTURE) naming the picture file. */
    public static final String PICTURE_SETTING = "scan.camera.picture";

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private boolean autoFocus;
    private int flash;

    public CameraView(Context context) {
        super(context);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    /** 0 off, 2 torch. */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens no device: marks the view open and calls onCameraOpened at once, where the library's
     * view first opens the camera hardware.
     */
    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onCameraClosed(this);
            }
        }
    }

    /** Delivers the picture file's bytes on the main thread, if the camera is open. */
    public void takePicture() {
        if (!opened) {
            return;
        }
        String path = System.getProperty(PICTURE_SETTING, System.getenv("SCAN_CAMERA_PICTURE"));
        // With no picture file set or found, or a failed read, no callback fires at all, so a
        // caller waiting for a picture never gets one.
        if (path == null || !new File(path).isFile()) {
            return;
        }
        final byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return;
        }
        handler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(CameraView.this, data);
            }
        });
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
