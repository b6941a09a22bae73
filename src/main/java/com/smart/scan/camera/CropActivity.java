/*
 * Shows a captured or picked image for confirmation before it is saved as a scan record. launch
 * parks the bitmap in a static field and passes the task data and the auto-crop flag in the
 * Intent. onCreate takes the bitmap, optionally trims the background with autoCrop, and shows it.
 * Confirming saves once on an io thread and opens the result screen with whatever the save
 * returns.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.thread.TaskExecutor;

/**
 * 裁剪页：显示拍摄/选取的图片（开启自动裁边时裁去四周与边角同色的背景），确认后保存为扫描记录并打开确认页。
 */
public class CropActivity extends ImmersiveActivity {

    private static final String EXTRA_TMP_DATA = "extra_tmp_data";
    private static final String EXTRA_AUTO_CROP = "extra_auto_crop";
    /** Colour distance (sum over R, G, B) above which a pixel counts as part of the page. */
    private static final int EDGE_THRESHOLD = 60;
    /** A bitmap is too large for an Intent, so it waits here for the screen that takes it. */
    private static Bitmap pendingBitmap;

    private Bitmap bitmap;
    private TmpData tmpData;
    private SaveBitmapRunnable saveTask;

    public static void launch(Context context, Bitmap bitmap, TmpData tmpData, boolean autoCrop) {
        // The static holds the bitmap only until onCreate claims it.
        pendingBitmap = bitmap;
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(EXTRA_TMP_DATA, tmpData);
        intent.putExtra(EXTRA_AUTO_CROP, autoCrop);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        bitmap = pendingBitmap;
        // Cleared at once, so the static neither keeps the bitmap alive nor hands it to a later
        // launch.
        pendingBitmap = null;
        tmpData = getIntent().getParcelableExtra(EXTRA_TMP_DATA);
        // Without a bitmap, for example after the process was rebuilt and the static was lost,
        // there is nothing to show.
        if (bitmap == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_AUTO_CROP, false)) {
            // Runs on the main thread before the image is shown.
            bitmap = autoCrop(bitmap);
        }
        ((ImageView) findView(R.id.iv_crop)).setImageBitmap(bitmap);
        findViewAndSetClick(R.id.tv_crop_cancel, v -> finish());
        findViewAndSetClick(R.id.tv_crop_confirm, v -> onConfirm());
    }

    private void onConfirm() {
        // A second tap while the save is running is ignored.
        if (saveTask != null) {
            return;
        }
        saveTask = new SaveBitmapRunnable(this, bitmap, tmpData, 1);
        saveTask.setListener(result -> {
            CropResultActivity.start(CropActivity.this, result);
            finish();
        });
        TaskExecutor.runOnIo(saveTask);
    }

    @Override
    protected void onDestroy() {
        // Cancels the save only when the screen is leaving for good, not when it is being rebuilt.
        if (saveTask != null && isFinishing()) {
            saveTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Cuts away the border that has the colour of the top-left corner; the whole image when nothing
     * else is found.
     */
    static Bitmap autoCrop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int background = source.getPixel(0, 0);
        // Sets the sampling grid: a 1000×800 image gives step 4, so about 250×200 pixels are read.
        int step = Math.max(1, Math.min(width, height) / 200);
        Rect bounds = null;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int pixel = source.getPixel(x, y);
                // Alpha is ignored, and the sum ranges from 0 to 765.
                int distance = Math.abs(Color.red(pixel) - Color.red(background))
                        + Math.abs(Color.green(pixel) - Color.green(background))
                        + Math.abs(Color.blue(pixel) - Color.blue(background));
                if (distance > EDGE_THRESHOLD) {
                    if (bounds == null) {
                        bounds = new Rect(x, y, x + 1, y + 1);
                    } else {
                        // The point union grows the rectangle to reach the point, so right and
                        // bottom end at the last sampled coordinate rather than one past it.
                        bounds.union(x, y);
                    }
                }
            }
        }
        if (bounds == null) {
            return source;
        }
        // Padding by one step covers the cell the last sample stands for. For example, samples
        // reaching x 896 with step 4 give right 900.
        int right = Math.min(width, bounds.right + step);
        int bottom = Math.min(height, bounds.bottom + step);
        // A result equal to the whole image returns the source itself rather than a copy.
        if (bounds.left == 0 && bounds.top == 0 && right == width && bottom == height) {
            return source;
        }
        return Bitmap.createBitmap(source, bounds.left, bounds.top, right - bounds.left, bottom - bounds.top);
    }
}
