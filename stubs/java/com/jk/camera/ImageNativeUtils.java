// Stand-in for the native measuring library com.jk.camera.ImageNativeUtils (can't be had here): real lengths and areas from pixel points and one known length.
package com.jk.camera;

public final class ImageNativeUtils {

    private ImageNativeUtils() {
    }

    /**
     * Real length of edge {x1, y1, x2, y2} when the reference edge {x1, y1, x2, y2} is refLength
     * long; 0 when the reference has no length.
     */
    public static float calcActualLength(long[] reference, float refLength, long[] edge) {
        double refPixels = length(reference, 0);
        if (refPixels == 0) {
            return 0f;
        }
        return (float) (refLength * length(edge, 0) / refPixels);
    }

    /**
     * Area of the polygon {x0, y0, x1, y1, ...} when its first edge (point 0 to point 1) is
     * firstEdgeLength long; 0 for fewer than three points or a first edge of no length.
     */
    public static float calcPolygonArea(long[] points, float firstEdgeLength) {
        int count = points.length / 2;
        if (count < 3) {
            return 0f;
        }
        double firstEdgePixels = length(points, 0);
        if (firstEdgePixels == 0) {
            return 0f;
        }
        double twiceArea = 0;
        for (int i = 0; i < count; i++) {
            int j = (i + 1) % count;
            twiceArea += (double) points[2 * i] * points[2 * j + 1] - (double) points[2 * j] * points[2 * i + 1];
        }
        double scale = firstEdgeLength / firstEdgePixels;
        return (float) (Math.abs(twiceArea) / 2 * scale * scale);
    }

    private static double length(long[] xy, int start) {
        double dx = xy[start + 2] - xy[start];
        double dy = xy[start + 3] - xy[start + 1];
        return Math.sqrt(dx * dx + dy * dy);
    }
}
