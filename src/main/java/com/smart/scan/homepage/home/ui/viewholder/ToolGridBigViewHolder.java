/*
 * Binds a home row of two large tool cards. The constructor looks up the title, description, icon
 * and background views inside tool_one and tool_two and stores them in two-slot arrays. bind needs
 * a HomeItem whose features array holds exactly two entries and binds one card per slot. useLocal
 * chooses between bundled resource ids and images loaded by Glide. A card tap records a statistic,
 * then opens the sub-feature screen or hands the feature to AdActionHelper.
 */
package com.smart.scan.homepage.home.ui.viewholder;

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
import com.smart.scan.homepage.home.utils.AdActionHelper;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.os.AppContext;

import java.util.List;

import homemodel.HomeItem;

public class ToolGridBigViewHolder extends IViewHolder {

    /**
     * Slot 0 is the tool_one card and slot 1 is tool_two, and every array uses the same slot
     * numbers.
     */
    private TextView[] titleViews = new TextView[2];
    private TextView[] descViews = new TextView[2];
    private ImageView[] iconViews = new ImageView[2];
    private View[] toolViews = new View[2];
    private ImageView[] bgViews = new ImageView[2];

    public ToolGridBigViewHolder(@NonNull View itemView) {
        super(itemView);

        toolViews[0] = itemView.findViewById(R.id.tool_one);
        // When a card is missing from the layout, all of its slots stay null.
        if (toolViews[0] != null) {
            titleViews[0] = toolViews[0].findViewById(R.id.tv_title);
            descViews[0] = toolViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = toolViews[0].findViewById(R.id.iv_icon);
            bgViews[0] = toolViews[0].findViewById(R.id.iv_bg);
        }

        toolViews[1] = itemView.findViewById(R.id.tool_two);
        if (toolViews[1] != null) {
            titleViews[1] = toolViews[1].findViewById(R.id.tv_title);
            descViews[1] = toolViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = toolViews[1].findViewById(R.id.iv_icon);
            bgViews[1] = toolViews[1].findViewById(R.id.iv_bg);
        }
    }

    /**
     * Quick repeat taps are dropped. When the feature has no statistics type, the event type is an
     * empty string. A feature with at least one sub-feature opens SubFeaturesActivity with "1" if
     * local resources are in use and "0" if not. Any other feature goes to AdActionHelper with the
     * holder's activity.
     */
    private void onItemClick(FeaturesInfoEntity featuresInfoEntity,boolean useResource, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        List<SubFeaturesInfoEntity> subFeatures = featuresInfoEntity.getSubFeatures();
        StatisticEvent statisticEvent = new StatisticEvent.Builder()
                .action("click")
                .type(TextUtils.isEmpty(featuresInfoEntity.getStatisticsType()) ? "" : featuresInfoEntity.getStatisticsType())
                .page("home")
                .build();

        if (statisticEvent != null) {
            StatisticReporter.report(statisticEvent);
        }

        if (subFeatures != null && subFeatures.size() > 0) {
            SubFeaturesActivity.openSubFeatures(featuresInfoEntity,useResource ? "1" : "0");
            return;
        }
        AdActionHelper.onAdClick(featuresInfoEntity, this.activity);
    }

    /**
     * With useResource set, the background and the icon come from resource ids on the feature.
     * Otherwise Glide loads the remote image with a default placeholder, and a null image sets the
     * default drawable directly.
     */
    private void bindTool(int index, FeaturesInfoEntity featuresInfoEntity, boolean useResource) {
        // A null entry removes the card's click listener and returns; text and images are left
        // untouched.
        if (featuresInfoEntity == null) {
            toolViews[index].findViewById(R.id.ctl_tools).setOnClickListener(null);
            return;
        }

        if(useResource){
            bgViews[index].setImageResource(featuresInfoEntity.getBgImageResId());
        } else if(featuresInfoEntity.getBgImage() != null){
            Glide.with(AppContext.getContext())
                    .load(featuresInfoEntity.getBgImage())
                    .placeholder(R.drawable.icon_bg_b).into(bgViews[index]);
        } else {
            bgViews[index].setImageResource(R.drawable.icon_bg_b);
        }

        // A null title or description shows "--", so the card never keeps text from an earlier
        // feature.
        titleViews[index].setText(featuresInfoEntity.getTitle() != null ? featuresInfoEntity.getTitle() : "--");
        descViews[index].setText(featuresInfoEntity.getDesc() != null ? featuresInfoEntity.getDesc() : "--");
        if(useResource){
            iconViews[index].setImageResource(featuresInfoEntity.getResId());
        } else if(featuresInfoEntity.getIcon() != null){
            Glide.with(AppContext.getContext())
                    .load(featuresInfoEntity.getIcon())
                    .placeholder(R.drawable.home_tools_default).into(iconViews[index]);
        } else {
            iconViews[index].setImageResource(R.drawable.home_tools_default);
        }

        View ctlTool = toolViews[index].findViewById(R.id.ctl_tools);
        // Each bind replaces the listener, so a tap always acts on the feature now shown.
        ctlTool.setOnClickListener(v -> onItemClick(featuresInfoEntity, useResource, v));
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof HomeItem)) {
            return;
        }

        final HomeItem model = (HomeItem) data;
        final FeaturesInfoEntity[] tools = model.features;

        // A missing features array, or one that is not exactly two long, binds nothing. A
        // three-entry array, for example, leaves both cards as they were.
        if (tools == null || tools.length != 2) {
            return;
        }

        bindTool(0, tools[0], model.useLocal);
        bindTool(1, tools[1], model.useLocal);
    }
}
