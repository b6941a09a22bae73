/*
 * Static device-info helpers that fetch the app Context from ChannelUtil on each call. When the
 * Context is missing they do not throw: string getters return "" and numeric ones return 0. The
 * identifier getters named in the class comment return a constant empty string and touch no API.
 */
package com.smart.scan.library.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.smart.scan.library.util.ChannelUtil;

import java.util.Locale;

/**
 * Device and app facts read from the Android APIs. Ids that an app can't read on current
 * Android (IMEI, IMSI, ICCID, MAC) and ids of outside device-id services are "".
 */
public class PhoneInfo {

    private static Context context() {
        return ChannelUtil.getContext();
    }

    public static String getPackageName() {
        return ChannelUtil.getPackageName();
    }

    public static String getUid() {
        return "";
    }

    public static String getUuid() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static String getAdid() {
        return "";
    }

    public static String getDevId() {
        return "";
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getDeviceToken() {
        return "";
    }

    public static String getMobileId() {
        return "";
    }

    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getIccid() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID, which is turned into "" like the other ids.
        return id == null ? "" : id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppLanguage() {
        // Only the language part of the current default locale, for example "zh" for zh_CN.
        return Locale.getDefault().getLanguage();
    }

    public static int getCpuCores() {
        // Processors currently available to the VM, which can be fewer than the physical cores.
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getTargetSdkVersion() {
        Context context = context();
        // 0 signals that there is no context, not a real SDK level.
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    public static int getScreenWidth() {
        return getScreenWidth(context());
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the resources' display metrics, which follow the current orientation, so
        // width and height swap on rotation.
        return context == null ? 0 : metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        Context context = context();
        return context == null ? 0 : metrics(context).heightPixels;
    }

    public static String getResolution() {
        // Width comes first, for example "1080*2340". With no context it reads "0*0".
        return getScreenWidth() + "*" + getScreenHeight();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getSimOperator() {
        TelephonyManager tm = telephony();
        // Empty both when there is no context and when the telephony service has no SIM operator
        // to report.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getSimType() {
        TelephonyManager tm = telephony();
        // Returns the SIM operator's display name, or "" when there is none.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    private static TelephonyManager telephony() {
        Context context = context();
        // Null when there is no context or no telephony service; both callers then return "".
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "" when offline.
     */
    public static String getNetInfo() {
        Context context = context();
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network, and the method returns "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
