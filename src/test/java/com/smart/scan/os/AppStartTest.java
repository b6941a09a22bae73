/*
 * Starts the real application under Robolectric and checks that its startup work took effect: the
 * native security codec round-trips a string, the router's route tables resolve both a library
 * service and the app's main-activity path, and the scan-result database answers a query. Each
 * check relies only on the state the application left, with no set-up of its own.
 */
package com.smart.scan.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.MainActivity;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.library.security.SecJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppStartTest {

    @Test
    public void applicationStartsThroughItsRealClasses() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ScanApplication);
        // security library loaded: the native codec round-trips
        String encrypted = SecJob.encrypt(app, "scan", SecJob.MODE_1);
        assertNotEquals("", encrypted);
        assertEquals("scan", SecJob.decrypt(app, encrypted, SecJob.MODE_1));
        // route tables loaded: ARouter's own interceptor service and the app's group
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        // completion fills the postcard's destination from the loaded route table without starting
        // anything, so the class can be compared.
        Postcard main = ARouter.getInstance().build("/ar/activity/main");
        LogisticsCenter.completion(main);
        assertEquals(MainActivity.class, main.getDestination());
        // database open
        assertNotNull(ScanResultManager.getInstance().getAllResults());
    }
}
