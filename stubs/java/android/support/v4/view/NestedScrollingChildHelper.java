// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
