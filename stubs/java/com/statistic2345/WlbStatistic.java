// Stand-in for the WLB statistics SDK's entry point (the SDK can't be had here): init only records
// the application; no data is collected or sent.
package com.statistic2345;

import android.app.Application;

public class WlbStatistic {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
