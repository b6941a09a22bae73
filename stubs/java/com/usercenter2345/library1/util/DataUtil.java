// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the SDK's own stored session
// (fpV4, ticketV4, syncCodeV4, Cookie) and user, in the preference file "usercenter2345".
package com.usercenter2345.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.usercenter2345.library1.model.User;

public class DataUtil {
    private static final String PREF_NAME = "usercenter2345";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharePreData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putSharePreData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveUser(Context context, User user) {
        prefs(context).edit().putString("uid", user.getUid()).putString("phone", user.getPhone())
                .putString("username", user.getUsername()).putString("avatar", user.getAvatar()).apply();
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public static User readUser(Context context) {
        SharedPreferences p = prefs(context);
        String uid = p.getString("uid", "");
        if (uid.isEmpty()) {
            return null;
        }
        return new User(uid, p.getString("phone", ""), p.getString("username", ""), p.getString("avatar", ""));
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
