/*
 * Describes one home-page entry with display fields and an optional list of second-level entries.
 * HomeInfoEntity calls filterEmpty before valid, so sub-entries are pruned first. valid itself
 * checks only this entry's own fields, not its sub-entries.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class FeaturesInfoEntity extends Feature {
    /**
     * When false, valid skips the action check from AdEntity, so an unavailable entry needs only
     * title, desc and icon.
     */
    private boolean available;

    /** 背景图 */
    private String bgImage;

    /** 背景图 资源ID */
    private int bgImageResId;

    /** 角标 */
    private String corner;

    /** 描述 */
    private String desc;

    /** 图标 */
    private String icon;

    /** 入口型号 */
    private String model;

    /** 图标ID */
    private int resId;

    /** 子特性 */
    private List<SubFeaturesInfoEntity> subFeatures;

    /** 标题 */
    private String title;

    /** 单位 */
    private String unit;

    public String getBgImage() {
        return bgImage;
    }

    public int getBgImageResId() {
        return bgImageResId;
    }

    public String getCorner() {
        return corner;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getModel() {
        return model;
    }

    public int getResId() {
        return resId;
    }

    public List<SubFeaturesInfoEntity> getSubFeatures() {
        return subFeatures;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgImageResId(int bgImageResId) {
        this.bgImageResId = bgImageResId;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSubFeatures(List<SubFeaturesInfoEntity> subFeatures) {
        this.subFeatures = subFeatures;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 过滤不支持的二级入口和无意义的配置
     * @param supportAr 是否支持ARCore
     */
    public void filterEmpty(boolean supportAr) {
        // Removal goes through the iterator so the list can be edited while it is walked.
        if (subFeatures != null) {
            Iterator<SubFeaturesInfoEntity> iterator = subFeatures.iterator();
            while (iterator != null && iterator.hasNext()) {
                SubFeaturesInfoEntity next = iterator.next();
                // Null or invalid sub-entries are dropped before the type check, so a MEASURE
                // entry only reaches that check when it is valid.
                if (next == null || !next.valid()) {
                    iterator.remove();
                    continue;
                }
                if (TextUtils.equals("MEASURE", next.getType())) {
                    // A MEASURE sub-entry is dropped only when ARCore is unsupported and its
                    // strategy is hide; with STRATEGY_DOWNLOAD_APK it stays.
                    if (!supportAr && next.hideWhenNotSupport()) {
                        iterator.remove();
                    }
                }
            }
            // An emptied list becomes null, so callers see null rather than an empty list whenever
            // no sub-entry survives; valid does not reject that case.
            if (subFeatures.size() == 0) {
                subFeatures = null;
            }
        }
    }

    @Override
    public boolean valid() {
        // Example: available true with action 1 and non-empty title, desc and icon passes; the
        // same with action 3 fails; with available false, action 3 passes.
        return (!available || super.valid()) &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(desc) &&
                !TextUtils.isEmpty(icon);
    }
}
