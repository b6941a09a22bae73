/*
 * Adds to AdEntity a statistics type and a strategy for devices lacking a capability; the home
 * filters drop MEASURE entries when ARCore is missing and this strategy says hide.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class Feature extends AdEntity {

    /**
     * 不支持的时候，隐藏功能入口
     */
    public static final int STRATEGY_HIDE_FEATURE = 1;

    /**
     * 不支持的时候，下载应用
     */
    public static final int STRATEGY_DOWNLOAD_APK = 2;

    /** 不支持时的策略 */
    protected int notSupportStrategy = STRATEGY_HIDE_FEATURE;
    /** 统计类型 */
    private String statisticsType;

    public int getNotSupportStrategy() {
        return notSupportStrategy;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    /**
     * Only the value 1 means hide, so STRATEGY_DOWNLOAD_APK or any unknown value keeps the entry.
     */
    public boolean hideWhenNotSupport() {
        return getNotSupportStrategy() == STRATEGY_HIDE_FEATURE;
    }

    public void setNotSupportStrategy(int notSupportStrategy) {
        this.notSupportStrategy = notSupportStrategy;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }
}
