/*
 * Describes a second-level entry under a FeaturesInfoEntity, with the same display fields minus
 * the background image and nested list. FeaturesInfoEntity.filterEmpty removes any instance that
 * is null or fails valid.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class SubFeaturesInfoEntity extends Feature {
    /**
     * When false, valid skips the action and link check inherited from AdEntity.
     */
    private boolean available;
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
    /** 标题 */
    private String title;
    /** 单位 */
    private String unit;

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

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setAvailable(boolean available) {
        this.available = available;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Same rule as FeaturesInfoEntity. For example, an available entry with action 2 and an empty
     * link fails even with title, desc and icon set, while setting available to false makes it
     * pass.
     */
    @Override
    public boolean valid() {
        return (!available || super.valid()) &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(desc) &&
                !TextUtils.isEmpty(icon);
    }
}
