/*
 * Binds one grid row of two tool cards from a HomeItem whose features array has exactly two slots.
 * Each card shows a title, an icon taken from a local resource or loaded from a URL, and an
 * upcoming badge when the tool is unavailable. A null slot hides its card and drops its click
 * listener. A click reports a statistic, then opens a sub-feature screen when the tool has
 * sub-features, or else passes the tool to the ad action helper with the activity set by the
 * adapter.
 */
package com.smart.scan.homepage.tool.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.SubFeaturesInfoEntity;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.utils.AdActionHelper;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.os.AppContext;

import java.util.List;

import homemodel.HomeItem;

public class TwoToolGridViewHolder extends IViewHolder {

    /**
     * Index 0 is the tool_one card and index 1 the tool_two card, in all four arrays.
     */
    private TextView[] titles = new TextView[2];
    private ImageView[] icons = new ImageView[2];
    private ImageView[] upcomingIcons = new ImageView[2];
    private View[] toolViews = new View[2];

    public TwoToolGridViewHolder(@NonNull View itemView) {
        super(itemView);
        toolViews[0] = itemView.findViewById(R.id.tool_one);
        // If a card layout is absent, that card's child views stay null.
        if (toolViews[0] != null) {
            titles[0] = toolViews[0].findViewById(R.id.tv_title);
            icons[0] = toolViews[0].findViewById(R.id.iv_icon);
            upcomingIcons[0] = toolViews[0].findViewById(R.id.iv_upcoming);
        }

        toolViews[1] = itemView.findViewById(R.id.tool_two);
        if (toolViews[1] != null) {
            titles[1] = toolViews[1].findViewById(R.id.tv_title);
            icons[1] = toolViews[1].findViewById(R.id.iv_icon);
            upcomingIcons[1] = toolViews[1].findViewById(R.id.iv_upcoming);
        }
    }

    private void onToolClick(FeaturesInfoEntity tool, boolean useLocal, View v) {
        // Fast repeated taps return before anything is reported or opened.
        if (ClickUtils.isFastClick()) {
            return;
        }

        List<SubFeaturesInfoEntity> subFeatures = tool.getSubFeatures();

        StatisticEvent event = new StatisticEvent.Builder()
                .action("click")
                .type(TextUtils.isEmpty(tool.getStatisticsType()) ? "" : tool.getStatisticsType())
                .page("tool")
                .build();
        if (event != null) {
            StatisticReporter.report(event);
        }

        if (subFeatures != null && subFeatures.size() > 0) {
            // useLocal is passed on as "1" or "0".
            SubFeaturesActivity.openSubFeatures(tool, useLocal ? "1" : "0");
            return;
        }

        // Reached only for tools without sub-features.
        AdActionHelper.onAdClick(tool, activity);
    }

    private void bindTool(int i, FeaturesInfoEntity tool, boolean useLocal) {

        if (tool == null) {
            // INVISIBLE rather than GONE, so the empty slot still takes its space in the row.
            toolViews[i].findViewById(R.id.shadow_layout).setVisibility(View.INVISIBLE);
            // Holders are reused, so the listener of a tool bound earlier must be removed from an
            // empty slot.
            toolViews[i].findViewById(R.id.ctl_tools).setOnClickListener(null);
            return;
        } else {
            toolViews[i].findViewById(R.id.shadow_layout).setVisibility(View.VISIBLE);
        }

        titles[i].setText(tool.getTitle() != null ? tool.getTitle() : "--");

        // Local tools use a resource id. Remote tools load their icon URL with the default image
        // as placeholder, and a null URL shows the default directly.
        if (useLocal) {
            icons[i].setImageResource(tool.getResId());
        } else {
            if (tool.getIcon() != null) {
                Glide.with(AppContext.getContext()).load(tool.getIcon())
                        .placeholder(R.drawable.home_tools_default).into(icons[i]);
            } else {
                icons[i].setImageResource(R.drawable.home_tools_default);
            }
        }

        if (!tool.isAvailable()) {
            upcomingIcons[i].setImageResource(R.drawable.home_upcoming);
            upcomingIcons[i].setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a reused holder may still show the badge from an earlier
            // tool.
            upcomingIcons[i].setVisibility(View.GONE);
        }

        toolViews[i].findViewById(R.id.ctl_tools).setOnClickListener(v -> onToolClick(tool, useLocal, v));
    }

    @Override
    public void bind(Object o) {
        if (!(o instanceof HomeItem)) {
            return;
        }
        final HomeItem item = (HomeItem) o;
        final FeaturesInfoEntity[] tools = item.features;

        // Rows built by ToolAdapter.buildItems always have two slots. Anything else is left
        // unbound.
        if (tools == null || tools.length != 2) {
            return;
        }

        bindTool(0, tools[0], item.useLocal);
        bindTool(1, tools[1], item.useLocal);
    }
}
