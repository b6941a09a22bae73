// Stand-in for the Android support library that ARouter 1.5.2 was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
