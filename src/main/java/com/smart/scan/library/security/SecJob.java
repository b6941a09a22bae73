/*
 * Wraps three native methods that take and return byte arrays, converting strings to and from
 * UTF-8 around them so callers work with String values. The native library is loaded in the static
 * initializer, so it is in place before any native call through this class. encrypt and decrypt
 * forward to their WithKey variants with a null key. Each WithKey method returns an empty string
 * for empty input, for a null native result or for an encoding error, so the result is not null.
 */
package com.smart.scan.library.security;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.scan.library.util.SoLoader;

import java.io.UnsupportedEncodingException;

/**
 * Encrypts and decrypts strings through the native security library.
 */
public class SecJob {

    private static final String TAG = "SecJob";

    /**
     * Mode values are passed unchanged to the native calls; nothing in this class interprets them.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    static {
        // Runs once when the class is first initialized, before any of the native methods below
        // can be called.
        SoLoader.loadLibrary("marketsec-mk-2345");
    }

    @NonNull
    public static String encrypt(Context context, @NonNull String content, int mode) {
        return encryptWithKey(context, content, null, mode);
    }

    @NonNull
    public static String encryptWithKey(Context context, @NonNull String content, String key, int mode) {
        // Empty content skips the native call and falls through to return an empty string.
        if (!TextUtils.isEmpty(content)) {
            try {
                // An empty or null key is sent to native code as null rather than as an empty
                // array, so both cases reach the native side the same way.
                if (!TextUtils.isEmpty(key)) {
                    byte[] keyInfo = key.getBytes("UTF-8");
                    // Unlike decryptWithKey, this method catches only
                    // UnsupportedEncodingException, so any other exception thrown by the native
                    // call reaches the caller.
                    byte[] bytes = SecJob.O000000o(context, content.getBytes("UTF-8"), keyInfo, mode);
                    if (bytes != null) {
                        // The native output is decoded as UTF-8, so bytes that are not valid UTF-8
                        // come back with replacement characters.
                        return new String(bytes, "UTF-8");
                    }
                } else {
                    byte[] bytes = SecJob.O000000o(context, content.getBytes("UTF-8"), null, mode);
                    if (bytes != null) {
                        return new String(bytes, "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    @NonNull
    public static String decrypt(Context context, @NonNull String content, int mode) {
        return decryptWithKey(context, content, null, mode);
    }

    @NonNull
    public static String decryptWithKey(Context context, @NonNull String content, String key, int mode) {
        if (!TextUtils.isEmpty(content)) {
            try {
                if (!TextUtils.isEmpty(key)) {
                    byte[] keyInfo = key.getBytes("UTF-8");
                    byte[] bytes = SecJob.o000000O(context, content.getBytes("UTF-8"), keyInfo, mode);
                    if (bytes != null) {
                        return new String(bytes, "UTF-8");
                    }
                } else {
                    byte[] bytes = SecJob.o000000O(context, content.getBytes("UTF-8"), null, mode);
                    if (bytes != null) {
                        return new String(bytes, "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // Any other Throwable from the native call, errors included, is logged and turns
                // into an empty result.
                e.printStackTrace();
            }
        }

        return "";
    }

    // Native encryption; the name is bound by the JNI library.
    public static native byte[] O000000o(Context context, byte[] content, byte[] key, int mode);

    // Native decryption; the name is bound by the JNI library.
    public static native byte[] o000000O(Context context, byte[] content, byte[] key, int mode);

    // Native check; the name is bound by the JNI library.
    public static native boolean o000000o(Context context);

}
