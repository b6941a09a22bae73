/*
 * Loads a native security library for one package name and reports whether the attempt raised no
 * error.
 */
package app.security;

import android.util.Log;

import com.smart.scan.library.log.Logger;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.util.SoLoader;
import com.smart.scan.os.AppContext;

public class SecurityLoader {
    /**
     * 调试标签
     */
    private static final String TAG = "HookMaster";

    public static void init() {

    }

    /**
     * 加载Securitylibrary，失败时返回 false
     */
    public static boolean loadSecurityLibrary() {
        boolean loaded = false;
        try {
            // Other package names skip loading entirely yet still return true.
            if ("com.scan.miao".equals(PhoneInfo.getPackageName())) {
                SoLoader.loadLibrary("marketsec-mk-2345");
            }
            loaded = true;
        } catch (Throwable e) {
            // On any Throwable, AppContext.initialized is set and the stack trace is logged; the
            // method then returns false.
            AppContext.initialized = true;
            Logger.log(TAG, "an error occur when loadSoLibrary :\r\n" + Log.getStackTraceString(e));
        }
        return loaded;
    }
}
