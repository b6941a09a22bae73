// Stand-in for the Android design support library that SmartRefreshLayout checks for (its AndroidX form is not in this build): the type it looks for, nothing is ever one.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A bare FrameLayout here; the library's CoordinatorLayout is a ViewGroup.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
