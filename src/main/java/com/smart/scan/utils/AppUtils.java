/*
 * Static helpers grouped in one class: collapsing the status bar by reflection, masking account
 * names for display, drawing an installed app's icon into a Bitmap, checking email and phone
 * formats, and checking or requesting notification-listener access. Each method stands alone and
 * reads or writes no shared state. Methods that take a Context fall back to AppContext when given
 * null. Most of them catch Throwable and return null or false instead of throwing.
 */
package com.smart.scan.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.os.AppContext;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public AppUtils() {
    }
    public static final String TAG = "AppUtils";

    /**
     * "statusbar" is a literal service name, not a Context constant, so the WrongConstant lint is
     * suppressed.
     */
    @SuppressLint({"WrongConstant"})
    public static void collapseStatusBar(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        Object sbservice = context.getSystemService("statusbar");

        try {
            // StatusBarManager.collapsePanels is reached by reflection. A missing class or method,
            // or a refused call, is only printed.
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(sbservice);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries three formats in order: 11 digits, then email, then a fixed prefix with an underscore.
     * Any other account is returned unchanged.
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            String[] array;
            int i;
            if (isElevenDigits(account)) {
                // For example, "13812345678" becomes "138****5678".
                return account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length());
            } else if (isEmail(account)) {
                StringBuilder str = new StringBuilder();
                array = account.split("@");
                // Only addresses that split into exactly two parts around '@' are masked.
                if (array.length != 2) {
                    return account;
                } else {
                    for(i = 0; i < array.length; ++i) {
                        if (i == 0) {
                            if (array[i].length() < 3) {
                                str.append(array[i]);
                            } else {
                                str.append(array[i].substring(0, 3) + "***");
                            }
                        } else {
                            str.append("@").append(array[i]);
                        }
                    }

                    return str.toString();
                }
            } else {
                if (!TextUtils.isEmpty(account) && account.toLowerCase(Locale.getDefault()).startsWith("qq用户")) {
                    StringBuilder str = new StringBuilder();
                    array = account.split("_");
                    // It needs exactly one '_', and the part before it is kept as is.
                    if (array.length != 2) {
                        return account;
                    }

                    for(i = 0; i < array.length; ++i) {
                        if (i == 0) {
                            str.append(array[i]);
                        } else if (i == 1) {
                            str.append("_");
                            // After '_', "12345" becomes "123***". "1234567" becomes "123***7",
                            // because suffixes longer than 6 also keep their last character. "123"
                            // is kept whole.
                            if (array[i].length() > 3) {
                                str.append(array[i].substring(0, 3) + "***");
                            } else {
                                str.append(array[i]);
                            }

                            if (array[i].length() > 6) {
                                str.append(array[i].substring(array[i].length() - 1, array[i].length()));
                            }
                        }
                    }

                    return str.toString();
                }

                return account;
            }
        }
    }

    /**
     * 获取应用的Icon
     *
     * @param context 上下文，为空时使用应用上下文
     * @param pkgName 应用包名
     * @return 成功返回Bitmap，失败返回null
     */
    public static Bitmap getAppIcon(Context context, String pkgName) {
        if (context == null) {
            context = AppContext.getContext();
        }
        PackageManager packageManager = context.getPackageManager();
        Bitmap bitmap = null;
        try {
            // A null package name returns null, and an unknown one throws inside the try, which
            // also returns null.
            if (pkgName != null) {
                Drawable drawable = packageManager.getApplicationIcon(pkgName);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Opaque icons use RGB_565, 2 bytes per pixel. Any other opacity needs ARGB_8888
                // for alpha.
                Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                // A drawable with no intrinsic size reports -1 or 0, which makes createBitmap
                // throw. The catch then returns null.
                bitmap = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据包名获取应用Icon，并指定Bitmap的宽高
     *
     * @param pkgName 应用包名
     * @param width  目标宽度
     * @param height 目标高度
     * @return 成功返回Bitmap，失败返回null
     */
    public static Bitmap getScaledAppIcon(@NonNull String pkgName, int width, int height) {
        // Draws the icon at its intrinsic size, then scales it to the requested size with
        // filtering.
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        Bitmap srcBitmap = null;
        Bitmap resultBitmap = null;
        try {
            Drawable drawable = packageManager.getApplicationIcon(pkgName);
            if (drawable != null) {
                int W = drawable.getIntrinsicWidth();
                int H = drawable.getIntrinsicHeight();
                Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :
                        Bitmap.Config.RGB_565;
                srcBitmap = Bitmap.createBitmap(W, H, config);
                Canvas canvas = new Canvas(srcBitmap);
                drawable.setBounds(0, 0, W, H);
                drawable.draw(canvas);
                Matrix matrix = new Matrix();
                // For example, a 192×192 icon scaled to 96×48 gives scaleX 0.5 and scaleY 0.25.
                float scaleX = width / (float) W;
                float scaleY = height / (float) H;
                matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
                resultBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, W, H, matrix, true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The full-size intermediate bitmap is recycled on every path, whether or not scaling
            // succeeded.
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
        return resultBitmap;
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String strEmail) {
        if (TextUtils.isEmpty(strEmail)) {
            return false;
        }

        // The whole string must match the platform email pattern.
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(strEmail);

        return matcher.matches();
    }

    /***
     * 判断手机号码是否有效（中国大陆区域手机号）
     *
     * @param tel 手机号码
     */
    public static boolean isChinaMobile(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        // Only 11-character strings reach the regex.
        if (tel.length() != 11) {
            return false;
        }
        // Accepts 13x, 14x or 17x, 15 followed by any digit but 4, or 18 followed by 0–3 or 5–9,
        // each then followed by exactly eight digits.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-3,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(tel);
        return matcher.matches();
    }

    /**
     * 是否存在通知监听设置
     */
    public static boolean hasNotificationSettings() {
        ActivityInfo activityInfo = null;
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category. When
            // none is found, the result is false.
            activityInfo = intent.resolveActivityInfo(AppContext.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable throwable) {
            // ignored
        }
        return activityInfo != null;
    }

    /**
     * 是否开启通知监听
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isNotificationListenerEnabled() {
        try {
            Set<String> clsSet = NotificationManagerCompat.getEnabledListenerPackages(AppContext.getContext());
            // The set holds the package names of enabled listeners, so the check is whether this
            // app's package is among them.
            return clsSet.contains(AppContext.getContext().getPackageName());
        } catch (Throwable throwable) {
            // ignored
        }
        return false;
    }

    /**
     * 判断字符串是否为0-9组成
     */
    public static boolean isDigits(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        // matches() tests the whole string, so any character outside ASCII 0–9 fails. The empty
        // string was already rejected above.
        Pattern patt = Pattern.compile("[0-9]*");
        Matcher mathcer = patt.matcher(string);
        return mathcer.matches();
    }

    /**
     * True for any 11 ASCII digits. Unlike isChinaMobile, the prefix is not checked.
     */
    public static boolean isElevenDigits(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        if (phoneNum.length() == 11) {
            if (isDigits(phoneNum)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 授予通知监听权限
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean requestNotificationAccess(Activity context) {
        // Returns true only when the settings screen was launched. It returns false when the
        // activity is unavailable, access is already enabled, or the launch threw.
        if (ActivityUtil.isUnavailable(context)) {
            return false;
        }
        try {
            boolean enabled = isNotificationListenerEnabled();
            if (!enabled) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {
            // ignored
        }
        return false;
    }
}
