/*
 * Static holder for the process Application, so classes without a Context, such as AppConfig, can
 * reach resources.
 */
package com.smart.scan.os;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class AppContext {
    private static final String tag = "MRuntime";
    public static boolean initialized;
    private static Application application;

    @SuppressLint("CONTEXT_LEAK")
    public static Application getApplication() {
        if (application == null) {
            application = new Application();
        }
        return application;
    }

    @SuppressLint("CONTEXT_LEAK")
    public static Context getContext() {
        return getApplication();
    }

    /**
     * ScanApplication calls this from attachBaseContext, which replaces any instance
     * getApplication created before then.
     */
    public static void setApplication(Application app) {
        application = app;
    }
}
