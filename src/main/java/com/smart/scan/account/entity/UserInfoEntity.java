/*
 * Holds the user's profile and membership as returned by the user-info call, readable through
 * getters only, with no setters or logic.
 */
package com.smart.scan.account.entity;

import com.smart.scan.homepage.home.bean.UpgradeVip;

/**
 * The user as this app's server knows them (GET /app/user/info). vipStatus 1 is an active
 * membership.
 */
public class UserInfoEntity {
    private int passid;
    private String nickname;
    private String avatar;
    private String vipPlan;
    private int vipStatus;
    /**
     * Dates are kept as the strings received; nothing here parses or compares them.
     */
    private String vipStartDate;
    private String vipEndDate;
    private UpgradeVip upgradeVip;

    public int getPassid() {
        return passid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipPlan() {
        return vipPlan;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public UpgradeVip getUpgradeVip() {
        return upgradeVip;
    }
}
