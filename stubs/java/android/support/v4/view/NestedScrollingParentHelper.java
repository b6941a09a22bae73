// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
