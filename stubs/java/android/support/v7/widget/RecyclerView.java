// Stand-in for the Android support library that SmartRefreshLayout was built against (Jetifier maps it to AndroidX): the AndroidX type under its old name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Only this constructor exists here; the library's also has ones taking an AttributeSet.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
