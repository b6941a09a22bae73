/*
 * Supplies a ViewPager with one page per GuideItem, showing that item's title, description and
 * image. Each page layout is inflated the first time its position is instantiated and is kept in
 * an array indexed by position. Later instantiation of the same position re-adds that view instead
 * of inflating again. The page view itself is the key object that isViewFromObject matches and
 * destroyItem removes.
 */
package com.smart.scan.homepage.flash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.scan.R;
import com.smart.scan.homepage.flash.model.GuideItem;

import java.util.List;

public class SampleGuidePageAdapter extends PagerAdapter {

    private Context context;
    private List<GuideItem> items;
    /**
     * Holds one cached page layout per position; it stays null when the item list is null or
     * empty, and then instantiateItem returns null for every position.
     */
    private FrameLayout[] views;

    public SampleGuidePageAdapter(Context context, List<GuideItem> items) {
        this.context = context;
        this.items = items;
        if (this.items != null && this.items.size() > 0) {
            views = new FrameLayout[this.items.size()];
        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The position must be inside both the cache array and the item list, and a context must
        // exist, before a page is built.
        if (views != null && position < views.length && position >= 0 && context != null && items != null && position < items.size()) {
            GuideItem guideItem = items.get(position);
            if (guideItem == null) return null;
            FrameLayout layout = null;
            // A cached layout is re-added without rebinding, so it keeps the text and image set
            // when it was first inflated.
            if (views[position] != null) {
                layout = views[position];
                container.addView(layout);
            } else {
                // attachToRoot is false, so the layout comes back unattached and is added to the
                // container explicitly just below.
                layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_guide_item, container, false);
                views[position] = layout;
                container.addView(layout);
                TextView tvTitle = layout.findViewById(R.id.tv_title);
                TextView tvDesc = layout.findViewById(R.id.tv_desc);
                ImageView imageView = layout.findViewById(R.id.iv_guide);
                tvTitle.setText(guideItem.getTitle());
                tvDesc.setText(guideItem.getDescription());
                imageView.setImageResource(guideItem.getImageRes());
            }
            return layout;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
