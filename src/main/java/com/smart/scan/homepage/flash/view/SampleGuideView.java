/*
 * Custom FrameLayout that hosts the guide pager, a page indicator and an enter button, inflated
 * from a data-binding layout during construction. setData installs a SampleGuidePageAdapter and
 * hides the indicator when there is at most one page. Scrolling feeds the indicator its position
 * and offset. Pressing enter calls the listener supplied through setClickListener, if one is set.
 */
package com.smart.scan.homepage.flash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.databinding.ViewSampleGuideBinding;
import com.smart.scan.homepage.flash.adapter.SampleGuidePageAdapter;
import com.smart.scan.homepage.flash.model.GuideItem;

import java.util.List;

public class SampleGuideView extends FrameLayout {
    public SampleGuideView(@NonNull Context context) {
        // Both shorter constructors delegate down to the three-argument one, so initView runs
        // exactly once whichever constructor is used.
        this(context, null);
    }

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ViewSampleGuideBinding binding;

    public SampleGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_sample_guide, this, true);
        setupListeners();
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Only a visible indicator gets offsets, so one hidden for a single page is left
                // untouched.
                if (binding.indicator != null && binding.indicator.getVisibility() == View.VISIBLE) {
                    binding.indicator.updateOffset(position, positionOffset);
                }
            }
        });
    }




    private void onEnterClicked(View v) {
        // A click does nothing when no listener has been set.
        if (clickListener != null) {
            clickListener.enter();
        }
    }

    private void setupListeners() {
        binding.tvEnter.setOnClickListener(v -> onEnterClicked(v));
    }

    public interface IClickListener {
        void enter();
    }

    private IClickListener clickListener;

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<GuideItem> dataList){
        binding.viewpager.setAdapter(new SampleGuidePageAdapter(getContext(), dataList));
        // A null, empty or one-item list hides the indicator; INVISIBLE still keeps its space in
        // the layout.
        if (dataList == null || dataList.size() <= 1) {
            binding.indicator.setVisibility(View.INVISIBLE);
        }
    }


}
