package com.galdetix.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Which server environment each project talks to ("online" unless switched). The choice per
 * project is a stored setting; the environment screens and test runs change it with
 * setProjectEnv. Before init every project reads as online.
 */
public class EnvSwitcher {
    public static final String ENV_ONLINE = "online";

    private static final String PREF_NAME = "env_switcher";

    private static volatile SharedPreferences preferences;

    public static void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getProjectEnv(String project) {
        SharedPreferences prefs = preferences;
        return prefs == null ? ENV_ONLINE : prefs.getString(project, ENV_ONLINE);
    }

    /**
     * Stores env as the project's environment; an empty env goes back to online.
     */
    public static void setProjectEnv(String project, String env) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putString(project, TextUtils.isEmpty(env) ? ENV_ONLINE : env).commit();
        }
    }

    public static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || ENV_ONLINE.equals(env);
    }
}
