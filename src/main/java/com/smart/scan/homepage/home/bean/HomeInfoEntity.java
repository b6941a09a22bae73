/*
 * Holds the parsed home-page configuration and prunes it after download. filterEmpty asks
 * ArMeasureHelper once for ARCore support, then removes unusable features and banners, and hands
 * each surviving feature its own sub-entry pruning. It turns emptied lists into null. valid then
 * requires both lists to be non-null, so a config passes only when at least one feature and one
 * banner survive.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.armeasure.ArMeasureHelper;
import com.smart.scan.library.annotation.NotProguard;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class HomeInfoEntity implements Entity {
    /** banner */
    private List<BannersInfoEntity> banners;
    /** 特性列表（首页入口列表） */
    private List<FeaturesInfoEntity> features;
    /** 多语言 */
    private List<InputLanguage> languages;
    private DataModel models;
    /** 升级提示数据 */
    private UpgradeVip upgradeVip;
    /** 是否使用的本地的首页配置数据(非网络请求获取) */
    private boolean useLocal = false;

    /**
     * 过滤不支持的二级入口和无意义的配置
     */
    public void filterEmpty() {
        // Read once so every feature, sub-entry and banner in this pass is filtered against the
        // same answer.
        boolean supportAr = ArMeasureHelper.isArCoreSupported();
        if (features != null) {
            Iterator<FeaturesInfoEntity> iterator = features.iterator();
            while (iterator != null && iterator.hasNext()) {
                FeaturesInfoEntity next = iterator.next();
                // Features are checked for null, then for the MEASURE hide rule. Only survivors
                // get their sub-entries filtered and their own valid check, so here the MEASURE
                // rule runs before valid, unlike in the banner loop.
                if (next == null) {
                    iterator.remove();
                    continue;
                }
                if (TextUtils.equals("MEASURE", next.getType())) {
                    if (!supportAr && next.hideWhenNotSupport()) {
                        iterator.remove();
                        continue;
                    }
                }
                next.filterEmpty(supportAr);
                if (!next.valid()){
                    iterator.remove();
                }
            }
            // Emptied lists become null so valid fails. For example, two features that both lack a
            // title leave features null, and the whole config is rejected.
            if (features.size() == 0) {
                features = null;
            }
        }
        if (banners != null) {
            Iterator<BannersInfoEntity> iterator = banners.iterator();
            while (iterator != null && iterator.hasNext()) {
                BannersInfoEntity next = iterator.next();
                if (next == null || !next.valid()) {
                    iterator.remove();
                    continue;
                }
                if (TextUtils.equals("MEASURE", next.getType())) {
                    if (!supportAr && next.hideWhenNotSupport()) {
                        iterator.remove();
                    }
                }
            }
            if (banners.size() == 0) {
                banners = null;
            }
        }
    }

    public List<BannersInfoEntity> getBanners() {
        return banners;
    }

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public List<InputLanguage> getLanguages() {
        return languages;
    }

    public DataModel getModels() {
        return models;
    }

    public UpgradeVip getUpgradeVip() {
        return upgradeVip;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setBanners(List<BannersInfoEntity> banners) {
        this.banners = banners;
    }

    public void setFeatures(List<FeaturesInfoEntity> features) {
        this.features = features;
    }

    public void setLanguages(List<InputLanguage> languages) {
        this.languages = languages;
    }

    public void setModels(DataModel models) {
        this.models = models;
    }

    public void setUpgradeVip(UpgradeVip upgradeVip) {
        this.upgradeVip = upgradeVip;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    /**
     * languages, models, upgradeVip and useLocal are neither filtered nor required; useLocal stays
     * false unless its setter is called.
     */
    @Override
    public boolean valid() {
        return banners != null && features != null;
    }
}
