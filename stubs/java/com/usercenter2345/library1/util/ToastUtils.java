// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): toasts through the
// application the SDK was initialised with (none before init).
package com.usercenter2345.library1.util;

import android.app.Application;
import android.widget.Toast;

import com.usercenter2345.UserCenterSDK;

public class ToastUtils {
    private static void show(String text, int duration) {
        Application application = UserCenterSDK.getInstance().getApplication();
        if (application != null) {
            Toast.makeText(application, text, duration).show();
        }
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }
}
