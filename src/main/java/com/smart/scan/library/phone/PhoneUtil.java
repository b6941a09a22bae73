/*
 * Decides whether the current process is the app's main process. It finds its own pid in the
 * running-process list and compares that entry's name with the package name. The application
 * context comes from ChannelUtil.
 */
package com.smart.scan.library.phone;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.smart.scan.library.util.ChannelUtil;

import java.util.List;

public class PhoneUtil {

    /**
     * True when this process is the one named after the package (or its name can't be read).
     */
    public static boolean isMainProcess() {
        Context context = ChannelUtil.getContext();
        // Before ChannelUtil.init has run there is no context, so the answer defaults to true.
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A process whose name differs from the package name, such as the package name
                    // with a suffix, answers false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When the list is unavailable or has no entry for this pid, the process is treated as
        // main.
        return true;
    }
}
