/*
 * Launches the package's launcher activity under Robolectric and prints what is on screen as the
 * app's clock runs on. The main looper runs on its own thread here, so the test thread starts the
 * activity synchronously and then, thirty times, idles the main looper by 100 ms and waits for
 * idle. After each step, describeShown reads the resumed activities and their dialog fragments on
 * the main thread. The loop prints only when that description changes. The stub server is fetched
 * before the launch, so the proxy and the "test" environment are set before the app's first
 * request.
 */
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the app as a launcher would: the manifest's launcher activity under Robolectric, with the
 * manifest's application class and the stub API server, then prints which activity (and dialog)
 * shows as time goes on.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartApp {

    @Test
    public void start() throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Context context = instrumentation.getTargetContext();
        System.out.println("Application: " + context.getApplicationContext().getClass().getName());
        // getLaunchIntentForPackage returns null when no activity carries the launcher category;
        // the test then prints a note and ends without failing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            System.out.println("No launcher activity in the manifest");
            return;
        }
        String launcher = launch.getComponent().getClassName();
        System.out.println("Launcher: " + launcher);
        // The stub API server on a free loopback port, as the app's HTTP proxy on the "test" environment.
        System.out.println("Stub server on port " + com.smart.scan.StartTestSupport.server().getPort());
        // A start from the instrumentation's context rather than from an activity needs a new
        // task, as a launcher's start does.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Blocks the test thread until the activity has started and the main thread is idle.
        instrumentation.startActivitySync(launch);
        // Null at first, so the first description always differs and is printed.
        String last = null;
        // About three seconds of app time, in 100 ms steps of the main looper's clock.
        for (int i = 0; i < 30; i++) {
            // The idle call is made on the main thread, where the looper lives in this mode; it
            // moves the clock 100 ms and runs the messages that fall due.
            instrumentation.runOnMainSync(() -> ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS));
            // Lets work posted by those messages finish before the screen is read.
            instrumentation.waitForIdleSync();
            String now = describeShown(instrumentation);
            if (!now.equals(last)) {
                System.out.println("Shows: " + now);
                last = now;
            }
        }
    }

    /**
     * Builds one entry per resumed activity, such as "MainActivity + dialog SomeDialog", and joins
     * the entries with ", ".
     */
    private static String describeShown(Instrumentation instrumentation) {
        List<String> shown = new ArrayList<>();
        // The lifecycle monitor is read on the main thread, because it is queried from there.
        instrumentation.runOnMainSync(() -> {
            Collection<Activity> resumed =
                    ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
            for (Activity activity : resumed) {
                StringBuilder line = new StringBuilder(activity.getClass().getName());
                if (activity instanceof FragmentActivity) {
                    // Only the fragment manager's own fragments are searched, so dialogs held as
                    // child fragments are not named.
                    for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof androidx.fragment.app.DialogFragment) {
                            line.append(" + dialog ").append(fragment.getClass().getSimpleName());
                        }
                    }
                }
                shown.add(line.toString());
            }
        });
        // An empty result becomes a fixed text, so the caller's equals check always compares two
        // non-null strings.
        return shown.isEmpty() ? "(no activity resumed)" : String.join(", ", shown);
    }
}
