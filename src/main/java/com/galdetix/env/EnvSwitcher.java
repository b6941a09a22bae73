/*
 * Static store that maps each project name to its environment in a private preferences file, plus
 * an in-memory list of projects to show. init must run first: until then reads give online, writes
 * are dropped and the screen won't open.
 */
package com.galdetix.env;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which server environment each project talks to ("online" unless switched). The choice per
 * project is a stored setting; the environment screens and test runs change it with
 * setProjectEnv. Before init every project reads as online.
 */
public class EnvSwitcher {
    public static final String ENV_ONLINE = "online";

    private static final String PREF_NAME = "env_switcher";

    /**
     * Set once by init and copied into a local before each use, so one call sees a single value
     * throughout.
     */
    private static volatile SharedPreferences preferences;

    /**
     * The application context, kept so openEnvSettings can start the screen from anywhere.
     */
    private static volatile Context appContext;

    /**
     * Projects shown on the environment screen, in the order registered, with their app's name.
     */
    private static final Map<String, String> projects = new LinkedHashMap<>();

    /**
     * Only the first call takes effect; later calls, even with another context, are ignored.
     */
    public static void init(Context context) {
        if (preferences == null) {
            appContext = context.getApplicationContext();
            preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getProjectEnv(String project) {
        SharedPreferences prefs = preferences;
        // The project name is the key; a missing key reads as online.
        return prefs == null ? ENV_ONLINE : prefs.getString(project, ENV_ONLINE);
    }

    /**
     * Stores env as the project's environment; an empty env goes back to online.
     */
    public static void setProjectEnv(String project, String env) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            // commit writes synchronously on the calling thread, so the value is stored when this
            // returns; setProjectEnv("a", "") stores online.
            prefs.edit().putString(project, TextUtils.isEmpty(env) ? ENV_ONLINE : env).commit();
        }
    }

    /**
     * Null and "" count as online too.
     */
    public static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || ENV_ONLINE.equals(env);
    }

    /**
     * Puts the project of the app named appName on the environment screen.
     */
    public static void register(String appName, String project) {
        if (TextUtils.isEmpty(project)) {
            return;
        }
        synchronized (projects) {
            // Putting a project already there keeps its first position and takes the new name; a
            // null name becomes "".
            projects.put(project, appName == null ? "" : appName);
        }
    }

    /**
     * The registered projects (key) and their app names (value).
     */
    static Map<String, String> getProjects() {
        synchronized (projects) {
            // Returns a copy so callers iterate without holding the lock.
            return new LinkedHashMap<>(projects);
        }
    }

    /**
     * Opens the environment screen; nothing happens before init.
     */
    public static void openEnvSettings() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EnvSettingsActivity.class);
        // Needed because the start comes from an application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
