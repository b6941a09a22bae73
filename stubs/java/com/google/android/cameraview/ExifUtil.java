// Stand-in for the camera library's EXIF helper: the rotation in degrees that a JPEG's orientation tag asks for.
package com.google.android.cameraview;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ExifUtil {

    public static int getRotationDegrees(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
