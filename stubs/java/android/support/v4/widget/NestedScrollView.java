// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Only this constructor exists here; the library's also has ones taking an AttributeSet.
     */
    public NestedScrollView(Context context) {
        super(context);
    }
}
