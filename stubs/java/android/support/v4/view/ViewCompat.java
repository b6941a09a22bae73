// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
