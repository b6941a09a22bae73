/*
 * Binds a home row of two tool cards, each of which can carry a corner badge and an "upcoming"
 * overlay. The constructor stores each card's views in arrays, with slot 0 for tool_one and slot 1
 * for tool_two. bind needs a HomeItem with exactly two features. A null feature hides its card,
 * and any other feature fills in text, icon, badge and overlay. A tap records a statistic, then
 * opens sub-features or goes to AdActionHelper.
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

import org.jetbrains.annotations.NotNull;

import homemodel.HomeItem;

public class ToolGridViewHolder extends IViewHolder {

    /**
     * All six arrays share slot numbers, and a slot stays null when its card is not in the layout.
     */
    private TextView[] titleViews = new TextView[2];
    private TextView[] descViews = new TextView[2];
    private ImageView[] iconViews = new ImageView[2];
    private ImageView[] cornerViews = new ImageView[2];
    private ImageView[] upcomingViews = new ImageView[2];
    private View[] toolViews = new View[2];

    public ToolGridViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);

        toolViews[0] = itemView.findViewById(R.id.tool_one);
        if (toolViews[0] != null) {
            titleViews[0] = toolViews[0].findViewById(R.id.tv_title);
            descViews[0] = toolViews[0].findViewById(R.id.tv_desc);
            iconViews[0] = toolViews[0].findViewById(R.id.iv_icon);
            cornerViews[0] = toolViews[0].findViewById(R.id.iv_corner);
            upcomingViews[0] = toolViews[0].findViewById(R.id.iv_upcoming);
        }

        toolViews[1] = itemView.findViewById(R.id.tool_two);
        if (toolViews[1] != null) {
            titleViews[1] = toolViews[1].findViewById(R.id.tv_title);
            descViews[1] = toolViews[1].findViewById(R.id.tv_desc);
            iconViews[1] = toolViews[1].findViewById(R.id.iv_icon);
            cornerViews[1] = toolViews[1].findViewById(R.id.iv_corner);
            upcomingViews[1] = toolViews[1].findViewById(R.id.iv_upcoming);
        }
    }

    /**
     * Maps a corner label to a badge drawable. Only an exact, case-sensitive "HOT" or "NEW" gives
     * a drawable. Empty text or any other text, such as "hot" or "NEW!", gives 0, which means no
     * badge.
     */
    private int cornerResId(String corner){
        if(TextUtils.isEmpty(corner)){
            return 0;
        }

        if(corner.equals("HOT")){
            return R.drawable.home_corner_hot;
        }

        if(corner.equals("NEW")){
            return R.drawable.home_corner_new;
        }

        return 0;
    }

    /**
     * Quick repeat taps are dropped. When no statistics type is set, the event uses an empty type.
     * A feature that has sub-features opens SubFeaturesActivity with "1" or "0" for useResource,
     * and any other feature goes to AdActionHelper.
     */
    private void onItemClick(FeaturesInfoEntity featuresInfoEntity, boolean useResource,View view) {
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

    private void bindTool(int index, FeaturesInfoEntity featuresInfoEntity,boolean useResource) {
        // A null feature makes the card's shadow_layout INVISIBLE, so it still takes its space in
        // the row, and removes the click listener. A later bind with a feature makes it visible
        // again.
        if (featuresInfoEntity == null) {
            toolViews[index].findViewById(R.id.shadow_layout).setVisibility(View.INVISIBLE);
            toolViews[index].findViewById(R.id.ctl_tools).setOnClickListener(null);
            return;
        }

        toolViews[index].findViewById(R.id.shadow_layout).setVisibility(View.VISIBLE);
        titleViews[index].setText(featuresInfoEntity.getTitle() != null ? featuresInfoEntity.getTitle() : "--");
        descViews[index].setText(featuresInfoEntity.getDesc() != null ? featuresInfoEntity.getDesc() : "--");

        // With useResource set, the icon is the feature's resource id. Otherwise Glide loads the
        // icon with a default placeholder, or the default drawable is set when there is no icon.
        if(useResource){
            iconViews[index].setImageResource(featuresInfoEntity.getResId());
        } else if(featuresInfoEntity.getIcon() != null){
            Glide.with(AppContext.getContext())
                    .load(featuresInfoEntity.getIcon())
                    .placeholder(R.drawable.home_tools_default).into(iconViews[index]);
        } else {
            iconViews[index].setImageResource(R.drawable.home_tools_default);
        }

        // The badge shows only for a nonzero resource id. In every other case it is set to GONE,
        // so a reused card does not keep an old badge. For example, "NEW" shows the new badge and
        // "SALE" hides it.
        if(featuresInfoEntity.getCorner() != null){
            if(cornerResId(featuresInfoEntity.getCorner()) != 0){
                cornerViews[index].setImageResource(cornerResId(featuresInfoEntity.getCorner()));
                cornerViews[index].setVisibility(View.VISIBLE);
            } else {
                cornerViews[index].setVisibility(View.GONE);
            }
        } else {
            cornerViews[index].setVisibility(View.GONE);
        }

        // An unavailable feature shows the upcoming overlay, and an available one hides it. The
        // click listener below is set in both cases.
        if(!featuresInfoEntity.isAvailable()){
            upcomingViews[index].setImageResource(R.drawable.home_upcoming);
            upcomingViews[index].setVisibility(View.VISIBLE);
        } else {
            upcomingViews[index].setVisibility(View.GONE);
        }
        View ctlTool = toolViews[index].findViewById(R.id.ctl_tools);
        ctlTool.setOnClickListener(v -> onItemClick(featuresInfoEntity, useResource, v));
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof HomeItem)) {
            return;
        }

        final HomeItem model = (HomeItem) data;
        final FeaturesInfoEntity[] tools = model.features;

        // Unless there are exactly two features, bind returns and neither card changes.
        if (tools == null || tools.length != 2) {
            return;
        }

        bindTool(0, tools[0], model.useLocal);
        bindTool(1, tools[1], model.useLocal);
    }
}
