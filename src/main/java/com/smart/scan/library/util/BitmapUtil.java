/*
 * Converts between bitmaps, files, byte arrays and Base64 text. The decoding methods return null
 * for missing input. The size helpers read their argument directly, so it must be non-null.
 */
package com.smart.scan.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtil {

    public static Bitmap decodeBytes(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decodeFile(String path) {
        // Empty paths, missing files and directories are rejected before decoding, so
        // BitmapFactory only sees a regular file.
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * JPEG at quality 100.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the output on one line, with no line breaks.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static long byteSize(byte[] bytes) {
        // Length of the array itself.
        return bytes.length;
    }

    public static long fileSize(File file) {
        return file.length();
    }

    public static long bitmapSize(Bitmap bitmap) {
        // Memory used by the bitmap's pixels, not its compressed size.
        return bitmap.getByteCount();
    }
}
