/*
 * Keeps the last Vibrator obtained in a static field, so cancel stops whichever vibration this
 * class started most recently. Both vibrate methods do nothing when given a null context.
 */
package com.smart.scan.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    private static Vibrator vibrator;

    /**
     * 取消震动
     */
    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 执行震动，并指定震动模式
     *
     * @param context 上下文对象，为空时不震动
     * @param pattern 震动模式，用于指定震动的模式
     * @param repeat  开始重复的下标，如果为-1则不重复
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Android reads the pattern as off and on durations in alternation, starting with
                // off. repeat is the index to loop back to, and -1 plays the pattern once.
                vibrator.vibrate(pattern, repeat);
            }
        }
    }

    /**
     * 按指定时长震动设备。
     *
     * @param context   上下文对象，用于访问系统服务。
     * @param duration  震动的时长，单位为毫秒。
     */
    public static void vibrate(Context context, long duration) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(duration);
            }
        }
    }
}
