/*
 * A bottom tab bar that lays its tab views side by side in equal-width slots. setItems builds a
 * view for each BottomTab, tags it with its index, and records the tab under its tag in a
 * LinkedHashMap, with a parallel key list used for lookups by position. Clicks go through one
 * shared TabClickListener, which forwards the key, view and position to the OnItemClickListener.
 * Selection state changes only through setSelectedItemView, so callers are expected to call it
 * from their click handler.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.smart.scan.R;
import com.smart.scan.homepage.tab.TabCollection;

import app.bottombar.BottomTab;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeBottomView extends ViewGroup {
    private static final String TAG = "HomeBottomView";
    private LinkedHashMap<String, BottomTab> tabs;
    private List<String> tabKeys;//必须与tabs里面的key一一对应
    private BottomTab selectedTab;
    private View selectedView;
    private OnItemClickListener itemClickListener;

    public HomeBottomView(Context context) {
        this(context, null);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BottomLayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new BottomLayoutParams(getContext(), attributeSet);
    }

    @Override
    protected BottomLayoutParams generateDefaultLayoutParams() {
        return new BottomLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected BottomLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new BottomLayoutParams(p);
    }

    @DebugLog
    public void setItems(TabCollection<BottomTab> items) {
        if (items == null) {
            return;
        }
        // One listener instance is shared by all tabs; it tells them apart by the view and its
        // tags.
        final TabClickListener clickListener = new TabClickListener();
        // The collections are created only when absent, so calling setItems again without
        // replaceItems appends tabs after the existing ones, with positions continuing from the
        // current count.
        if (tabs == null) {
            tabs = new LinkedHashMap<>(5);
            tabKeys = new ArrayList<>(5);
        }
        for (int i = 0; i < items.size(); i++) {
            BottomTab item = items.getItem(i);
            View tabView = item.createView(this);
            // TabClickListener reads this position back to report the tab's index, which is its
            // place in tabKeys and among the children, also when a later call appends tabs.
            tabView.setTag(R.id.bottom_position, tabKeys.size());
            tabView.setOnClickListener(clickListener);
            // Re-applying the tab's own selected flag after createView lets the new view reflect
            // that state.
            item.setSelected(item.isSelected());
			String key = item.getTag();
			tabs.put(key, item);
			tabKeys.add(key);
			addView(tabView);
		}
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedItemView(int position) {
        // Only the upper bound is checked; the position is converted to a key and resolved through
        // the map.
        if (tabKeys != null && tabKeys.size() > position) {
            setSelectedItemView(tabKeys.get(position));
        }
    }

    public void setSelectedItemView(String key) {
        // The previous tab is cleared first, so at most one tab is marked selected. An unknown key
        // leaves no tab selected and keeps selectedView unchanged.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
            selectedTab = null;
        }
        BottomTab tab = tabs.get(key);
        if (tab != null) {
            tab.setSelected(true);
            selectedTab = tab;
            selectedView = tab.getTabView();
        }
    }

    public void clickTab(int position){
	    if (tabKeys == null) {
		    return;
	    }
	    if (tabs == null){
	    	return;
	    }
	    if (tabs.size() > position && tabKeys.size() > position) {
		    BottomTab bottomTab = tabs.get(tabKeys.get(position));
		    if (bottomTab != null && bottomTab.getTabView() != null) {
			    // performClick goes through TabClickListener, so a programmatic click is subject
			    // to the same selected-view check and 500 ms lock as a tap.
			    bottomTab.getTabView().performClick();
		    }
	    }
    }

    public interface OnItemClickListener {
        void onClick(String key, View itemView, int position);
    }

    public void replaceItems(TabCollection<BottomTab> items) {
        if (items == null) {
            return;
        }
        removeAllViews();
        // Setting tabs to null makes setItems create fresh collections, so positions restart at 0
        // for the new items.
        tabs = null;
        setItems(items);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int parentW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (childCount == 0) {
            return;
        }
        // Integer division splits the space evenly. For example, 1000 px across 3 tabs gives 333
        // px each, with 1 px left unused at the right edge.
        int childW = parentW / childCount;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            int left = i * childW + getPaddingLeft();
            // Every child fills the full inner height of the bar, whatever height it measured.
            childView.layout(left, getPaddingTop(), left + childW, getMeasuredHeight() - getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int pLeft = getPaddingLeft() + getPaddingRight();
        int pHeight = getPaddingTop() + getPaddingBottom();
        int parentW = widthSize - pLeft;
        int childCount = getChildCount();
        if (childCount != 0) {
            // childW is passed as an exact size, so each child is measured at the same slot width
            // that onLayout later gives it; only the height comes from the child's layout params.
            int childW = parentW / childCount;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);

                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, pLeft, childW);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, pHeight, lp.height);
                childView.measure(childWidthSpec, childHeightSpec);
                int tabHeight = childView.getMeasuredHeight();
                if (maxHeight < tabHeight) {
                    maxHeight = tabHeight;
                }

            }
        }
        int measureWidth = resolveSize(widthSize, widthMeasureSpec);
        // The height is the padding plus the tallest tab, resolved against the parent's spec; with
        // no children it is the padding alone.
        int measureHeight = resolveSize(pHeight + maxHeight, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public static class BottomLayoutParams extends MarginLayoutParams {

        public BottomLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public BottomLayoutParams(int width, int height) {
            super(width, height);
        }

        public BottomLayoutParams(LayoutParams source) {
            super(source);
        }

        public BottomLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }


    public class TabClickListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            // A tap on the currently selected tab is dropped, so the listener is not told about a
            // re-selection.
            if (selectedView == v) {
                return;
            }
            // The view is disabled for 500 ms to swallow repeated taps; it is re-enabled through a
            // Runnable posted to the view itself.
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 500);
            String key = ((BottomTab) v.getTag()).getTag();
            if (itemClickListener != null) {
                // The position comes from the bottom_position tag set in setItems, which matches
                // the tab's index in tabKeys.
                itemClickListener.onClick(key, v, (int) v.getTag(R.id.bottom_position));
            }
        }
    }
}
