// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Only this constructor exists here; the library's also has one taking an AttributeSet.
     */
    public ViewPager(Context context) {
        super(context);
    }
}
