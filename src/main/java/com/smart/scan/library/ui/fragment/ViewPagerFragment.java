/*
 * Sets up a ViewPager with a SmartTabLayout tab strip during lazy initialization and exposes hooks
 * for page scroll, selection and tab clicks. initView inflates one of two pager layouts into the
 * root view, gives each tab a text view titled by the adapter, and routes page events through the
 * tab layout to the protected onPage* methods. Clicking the current tab asks its fragment to
 * scroll to the top; clicking another tab calls onTabSelected. The adapter is attached only by
 * setPagerAdapter once the pager exists.
 */
package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.smart.scan.library.ui.listener.FastScrollTopListener;

import res.R;

public class ViewPagerFragment extends BaseFragment {
    private static final String TAG = "ViewPagerFragment";

    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected SmartTabLayout tabLayout;
    /**
     * Forwards all three pager callbacks to overridable methods; it is registered on the tab
     * layout rather than directly on the pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            ViewPagerFragment.this.onPageStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ViewPagerFragment.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            ViewPagerFragment.this.onPageSelected(position);
        }
    };

    @Override
    protected void initView(LayoutInflater inflater, View rootView, Bundle savedInstanceState) {

        super.initView(inflater, rootView, savedInstanceState);
        View pagerRoot;
        if (isAltLayout()) {
            // inflateView appends the pager layout to the root view as its last child.
            pagerRoot = inflateView(inflater, R.layout.fragment_main_pager_alt, (ViewGroup) rootView);
        } else {
            pagerRoot = inflateView(inflater, R.layout.fragment_main_pager, (ViewGroup) rootView);
        }
        viewPager = pagerRoot.findViewById(R.id.main_pager);
        tabLayout = pagerRoot.findViewById(R.id.tabs);
        // Each tab is a TextView from item_tab_title showing the adapter's title for that
        // position.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tab = (TextView) inflater.inflate(R.layout.item_tab_title, container, false);
                tab.setText(adapter.getPageTitle(position));

                return tab;
            }
        });
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tap on the already selected tab scrolls that page to its top, provided the
                // adapter is a FragmentStatePagerAdapter and the fragment returned by its getItem
                // implements FastScrollTopListener.
                if (viewPager.getCurrentItem() == position) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    if (adapter instanceof FragmentStatePagerAdapter) {
                        Fragment fragment = ((FragmentStatePagerAdapter) adapter).getItem(position);
                        if (fragment instanceof FastScrollTopListener) {
                            ((FastScrollTopListener) fragment).scrollBackTop();
                        }
                    }
                } else {
                    onTabSelected(position);
                }
            }
        });
    }


    /**
     * Needs initView to have run; unlike getCurrentPosition it has no fallback when viewPager is
     * null.
     */
    public int getSelectedItemPosition() {
        return viewPager.getCurrentItem();
    }

    protected int getCurrentPosition() {
        if (null != viewPager) {
            return viewPager.getCurrentItem();
        }
        // default (typical) value is 0
        return 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    protected boolean isAltLayout() {
        return false;
    }

    protected void onPageStateChanged(int state) {
        // nothing
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing
    }

    protected void onPageSelected(int position) {
        // nothing
    }

    public void setOffscreenLimit(int limit) {
        // Limits below 2 are ignored, leaving the pager's current limit unchanged.
        if (limit > 1) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    public void setSelection(int position) {

        // Needs initView to have run, as viewPager is read without a null check.
        viewPager.setCurrentItem(position);
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        this.pagerAdapter = adapter;
        // Before initView the adapter is only stored; initView does not attach it, so it takes
        // effect only when this is called after the pager exists.
        if (null != viewPager) {
            viewPager.setAdapter(this.pagerAdapter);
            tabLayout.setViewPager(viewPager);
        }
    }

    protected void onTabSelected(int position) {
        // nothing
    }
}
