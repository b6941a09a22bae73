/*
 * A stateless helper that scales bitmaps to a size limit on the longer side, used before object
 * counting.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the object counter.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Scales the bitmap so that its longer side is maxSide, keeping the aspect ratio (1664x1248 with
     * 416 gives 416x312). A bitmap already that size is returned as it is.
     */
    public static Bitmap resize(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The scale can be above 1, so smaller bitmaps are enlarged: 200x100 with 416 gives
        // 416x208.
        float scale = (float) maxSide / Math.max(width, height);
        // The floor of 1 keeps a very thin side from rounding to zero: 4000x1 with 416 gives
        // 416x1, not 416x0.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        if (newWidth == width && newHeight == height) {
            return bitmap;
        }
        // A new bitmap is returned with filtering on; the input bitmap is left as it is.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
