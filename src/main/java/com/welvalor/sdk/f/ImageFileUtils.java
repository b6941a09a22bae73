/*
 * Compresses a picture in two steps. A power-of-two subsample while decoding keeps memory low,
 * then an exact scale fits the result within the bounds. The result is written as a quality-80
 * JPEG to a new file in the app cache.
 */
package com.welvalor.sdk.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures for upload.
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /**
     * Writes the picture scaled to fit maxWidth x maxHeight (never enlarged) as a JPEG in the cache
     * folder; null when it can't be read or written.
     */
    public static File compressImage(Context context, String srcPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions, without allocating pixels.
        BitmapFactory.decodeFile(srcPath, bounds);
        // Missing or undecodable files give non-positive sizes and return null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample while both halved sides still reach the bounds. For 4000x3000 with
        // 1000x1000: 1→2 (2000, 1500 ok), then 3000/4=750<1000 stops at 2, so the decode is about
        // 2000x1500.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1 so small pictures are never enlarged. In the example, min(1000/2000,
        // 1000/1500)=0.5 gives 1000x750. Math.max keeps each side at least 1px.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        try {
            // createTempFile picks a unique name in the cache folder; the caller decides when the
            // file is deleted.
            File out = File.createTempFile("fb_", ".jpg", context.getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycles both bitmaps whether the write worked or not; when no scaling happened they
            // are the same object and are recycled once.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }
}
