/*
 * Shows the sub-features of one home feature as a vertical list. openSubFeatures serializes the
 * parent FeaturesInfoEntity to JSON and routes here through a deeplink that also carries a useRes
 * flag. onCreate injects those extras, parses the JSON back and hands its sub-feature list to
 * bindItems. bindItems builds the list adapter, whose rows take their icons from local resources
 * or the network according to useRes, and row taps are passed to AdActionHelper.
 */
package com.smart.scan.homepage.home.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.databinding.ActivitySubfeaturesBinding;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.SubFeaturesInfoEntity;
import com.smart.scan.homepage.home.utils.AdActionHelper;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.utils.ARouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/ar/activity/subFeatures")
public class SubFeaturesActivity extends ImmersiveActivity {

    private final static String USE_RES_KEY = "key_use_res";

    private ActivitySubfeaturesBinding binding;
    private BaseQuickAdapter<SubFeaturesInfoEntity, BaseViewHolder> adapter;
    /**
     * JSON of the parent FeaturesInfoEntity; null until ARouter.inject runs in onCreate, and this
     * key literal must match the one put into the map in openSubFeatures.
     */
    @Autowired(name = "deeplink_object_key")
    String deeplinkObject;
    @Autowired(name = USE_RES_KEY)
    String useRes;

    /**
     * 使用deeplink打开子功能页
     *
     * @param featuresInfoEntity 主模块信息
     * @param useRes             图片是否使用本地资源："1"表示本地资源，其他表示网络资源
     */
    public static void openSubFeatures(FeaturesInfoEntity featuresInfoEntity, String useRes) {
        Map<String, String> subFeaturesParam = new HashMap<>();
        // The map keys match the @Autowired names, so the injector writes these values back into
        // deeplinkObject and useRes on the opened activity.
        subFeaturesParam.put("deeplink_object_key", JsonUtils.toJson(featuresInfoEntity));
        subFeaturesParam.put(USE_RES_KEY, useRes);
        ARouterUtils.dealDeeplink(ARouterUtils.buildDeeplink("/ar/activity/subFeatures", subFeaturesParam));
    }


    /**
     * Matches only the exact, case-sensitive strings "HOT" and "NEW"; anything else, including
     * null or empty, returns 0, which the row binder reads as no corner badge. For example "hot"
     * gives 0.
     */
    private int getCornerResId(String corner) {
        int cornerResId = 0;
        if (!TextUtils.isEmpty(corner)) {
            if (corner.equals("HOT")) {
                cornerResId = R.drawable.home_corner_hot;
            } else if (corner.equals("NEW")) {
                cornerResId = R.drawable.home_corner_new;
            }
        }

        return cornerResId;
    }

    private void onItemClick(List subFeatures, BaseQuickAdapter adapter,
                             View view, int position) {
        // Ignores taps that ClickUtils reports as too fast, and any position outside the list, so
        // a stale or repeated click does nothing.
        if (ClickUtils.isFastClick() || subFeatures == null
                || subFeatures.size() <= 0 || position < 0 || position >= subFeatures.size()) {
            return;
        }

        // The cast works only when the list elements are AdEntity instances; any other element
        // type makes it throw ClassCastException.
        AdActionHelper.onAdClick((AdEntity) subFeatures.get(position), this);
    }

    private void handleEmpty() {


    }

    /**
     * update：0 创建列表，1 刷新数据，其他值视为异常
     */
    private void bindItems(List<SubFeaturesInfoEntity> subfeatures, int update) {
        // handleEmpty does not end the method, so an empty or null list still goes on to the
        // adapter setup below.
        if (subfeatures == null || subfeatures.size() == 0) {
            handleEmpty();
        }

        // 0 builds a new adapter and attaches it with a vertical LinearLayoutManager; 1 only swaps
        // data into an existing adapter and does nothing if none was built yet.
        if (update == 0) {
            adapter =
                    new BaseQuickAdapter<SubFeaturesInfoEntity, BaseViewHolder>(
                            R.layout.view_subfeatures_item, subfeatures) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder helper,
                                               SubFeaturesInfoEntity item) {
                            ImageView icon = helper.getView(R.id.iv_icon);

                            //使用本地资源图标
                            if (TextUtils.equals(useRes, "1")) {
                                helper.setImageResource(R.id.iv_icon, item.getResId());
                            } else {
                                //有网络图标时加载网络图标
                                if (item.getIcon() != null) {
                                    // Loaded with the application context, showing the default
                                    // drawable as placeholder until the image arrives.
                                    Glide.with(AppContext.getContext())
                                            .load(item.getIcon())
                                            .placeholder(R.drawable.home_subfeature_default)
                                            .into(icon);
                                } else {

                                    // 默认图标
                                    helper.setImageResource(R.id.iv_icon, R.drawable.home_subfeature_default);
                                }
                            }

                            helper.setText(R.id.tv_title, item.getTitle() != null
                                    ? item.getTitle() : "--");
                            helper.setText(R.id.tv_desc, item.getDesc() != null
                                    ? item.getDesc() : "--");

                            //处理子功能是否可用需求
                            if (!item.isAvailable()) {
                                helper.setImageResource(R.id.iv_upcoming, R.drawable.home_upcoming);
                                helper.setVisible(R.id.iv_upcoming, true);
                            } else {
                                helper.setVisible(R.id.iv_upcoming, false);

                                //如果有标记，则处理标记腰标显示
                                if (item.getCorner() != null) {
                                    if (getCornerResId(item.getCorner()) != 0) {
                                        helper.setImageResource
                                                (R.id.iv_corner,
                                                        getCornerResId(item.getCorner()));
                                        helper.setVisible(R.id.iv_corner, true);
                                    } else {
                                        //无腰标或者腰标为空时，不显示
                                        helper.setVisible(R.id.iv_corner, false);
                                    }
                                } else {
                                    //无腰标或者腰标为空时，不显示
                                    helper.setVisible(R.id.iv_corner, false);
                                }
                            }

                            // Hides the divider only for the last index of the list given when the
                            // adapter was built; with four items, that is layout position 3.
                            if (helper.getLayoutPosition() == subfeatures.size() - 1) {
                                helper.setVisible(R.id.bottom_line, false);
                            }
                        }
                    };
            adapter.setOnItemClickListener(
                    (adapter, view, position) -> onItemClick(subfeatures, adapter, view, position));
            binding.rvSubToolsGroup.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
            binding.rvSubToolsGroup.setAdapter(adapter);
        } else if (update == 1) {
            if (adapter != null) {
                adapter.setNewData(subfeatures);
            }
        } else {
            // 异常参数
            handleEmpty();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while ImmersiveActivity.onCreate
        // runs; immersive mode is then turned on by enableImmersive after injection.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        //解析被ioc注解的类
        ARouter.getInstance().inject(this);
        enableImmersive();
        StatusBarUtil.setLightStatusBarFont(this, false);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_subfeatures);
        FeaturesInfoEntity parentFeature = JsonUtils.fromJson(deeplinkObject,
                FeaturesInfoEntity.class);
        // When fromJson yields null, bindItems is never called and the list gets no adapter.
        if (parentFeature != null) {
            List<SubFeaturesInfoEntity> subFeatures = parentFeature.getSubFeatures();
            bindItems(subFeatures, 0);
        }
    }
}
