/*
 * Looks up a class and a public no-argument static method by reflection and returns the method's
 * result as text.
 */
package com.smart.scan.library.util;

/**
 * HarmonyOS brand and version from the system build class; "" on other systems.
 */
public class HarmonyUtil {

    public static String getBrand() {
        return read("com.huawei.system.BuildEx", "getOsBrand");
    }

    public static String getVersion() {
        return read("ohos.system.version.SystemVersion", "getVersion");
    }

    private static String read(String className, String method) {
        try {
            // invoke(null) calls the static method. A missing class or method, or anything the
            // call throws, lands in the catch and yields "".
            Object value = Class.forName(className).getMethod(method).invoke(null);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
