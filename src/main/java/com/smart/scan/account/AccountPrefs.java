/*
 * Static helpers over one preference file, reached through PreferenceUtil, that caches the
 * signed-in user's profile, VIP fields, phone and ticket. AccountSession fills it through
 * saveUserInfo after an app-server login, and sign-out paths wipe it with clearAll. hasSession is
 * the one check that also reads the user-center SDK's own store to decide whether an earlier
 * sign-in exists.
 */
package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.homepage.home.bean.UpgradeVip;
import com.smart.scan.library.util.AesCipher;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.os.AppContext;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.library1.util.DataUtil;

public class AccountPrefs {

    /**
     * Every key in this class lives under this one preference file name.
     */
    private static final String PREF_NAME = "account";

    public static final String KEY_ENCODED_PHONE = "userencodephonenum2345";
    public static final String KEY_LOGIN_STATUS = "key_user_login_status";
    /**
     * AccountManager also uses this key as the name of the common request parameter that carries
     * the ticket.
     */
    public static final String KEY_TICKET = "Scan-Ticket";


    private static final String KEY_PASS_ID = "userpassid2345";
    public static final String KEY_NICKNAME = "usernickname2345";
    public static final String KEY_AVATAR = "useravatar2345";
    public static final String KEY_VIP_PLAN = "uservipplan2345";
    public static final String KEY_VIP_STATUS = "uservipstatus2345";
    public static final String KEY_VIP_START_DATE = "uservipstartdate";
    public static final String KEY_VIP_END_DATE = "uservipenddate";
    public static final String KEY_PHONE = "userphone2345";
    public static final String KEY_USERNAME = "username2345";
    public static final String KEY_USER_ID = "userid2345";
    public static final String KEY_AVATAR_URL = "useravatarurl2345";
    public static final String KEY_UPGRADE_VIP = "upgradeVip";



    // 清除用户账号
    public static void clearAll() {
        // Removes each of the keys declared above; a newly added key must also be added here, or
        // it survives sign-out.
        remove(KEY_PHONE);
        remove(KEY_ENCODED_PHONE);
        remove(KEY_PASS_ID);
        remove(KEY_NICKNAME);
        remove(KEY_AVATAR);
        remove(KEY_VIP_PLAN);
        remove(KEY_VIP_STATUS);
        remove(KEY_VIP_START_DATE);
        remove(KEY_VIP_END_DATE);
        remove(KEY_LOGIN_STATUS);
        remove(KEY_TICKET);
        remove(KEY_USERNAME);
        remove(KEY_AVATAR_URL);
        remove(KEY_USER_ID);
        remove(KEY_UPGRADE_VIP);
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceUtil.getBoolean(PREF_NAME, key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceUtil.getInt(PREF_NAME, key, defaultValue);
    }

    /**
     * Returns 0 when no pass id is stored; hasSession counts any non-zero value as a session.
     */
    public static int getPassId() {
        return getInt(KEY_PASS_ID, 0);
    }

    public static UpgradeVip getUpgradeVip() {
        // Reads the JSON written by saveUpgradeVip.
        return JsonUtils.fromJson(getString(KEY_UPGRADE_VIP), UpgradeVip.class);
    }

    public static String getString(String key) {
        // A missing key yields "" rather than null, so callers test it with TextUtils.isEmpty.
        return PreferenceUtil.getString(PREF_NAME, key, "");
    }

    public static boolean hasPhone() {
        return !TextUtils.isEmpty(getString(KEY_PHONE));
    }

    private static boolean contains(String key) {
        return PreferenceUtil.contains(PREF_NAME, key);
    }

    /**
     * 本地 是否存在sdk保存的用户信息
     */
    public static boolean hasSession() {
        String cookie = DataUtil.getSharePreData(AppContext.getContext(), "fpV4");
        String ticketV4 = DataUtil.getSharePreData(AppContext.getContext(), "ticketV4");
        String syncCodeV4 = DataUtil.getSharePreData(AppContext.getContext(), "syncCodeV4");
        // Any one of the three SDK values being non-empty, or a non-zero pass id, is enough. For
        // example, an empty SDK store with pass id 5 still returns true.
        return !TextUtils.isEmpty(cookie) || !TextUtils.isEmpty(ticketV4) || !TextUtils.isEmpty(syncCodeV4) || getInt(KEY_PASS_ID, 0) != 0;
    }

    public static boolean isVipActive() {
        try {
            // Stored status 1 returns true. Status 2, the default 0 when unset, and every other
            // value return false.
            int vipStatus = getInt(KEY_VIP_STATUS, 0);
            if (vipStatus == 2) {
                return false;
            } else if (vipStatus == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isUserLoggedIn() {
        // Set to true by AccountSession after a successful profile fetch and removed by clearAll,
        // so it defaults to false.
        return getBoolean(KEY_LOGIN_STATUS, false);
    }

    public static void remove(String key) {
        PreferenceUtil.remove(PREF_NAME, key);
    }

    public static void saveUpgradeVip(UpgradeVip upgradeVip) {
        // A null value removes the key instead of storing a JSON null.
        if (upgradeVip == null) {
            remove(KEY_UPGRADE_VIP);
        } else {
            putString(KEY_UPGRADE_VIP, JsonUtils.toJson(upgradeVip));
        }
    }


    // 保存用户信息
    public static void saveUserInfo(User user, UserInfoEntity userInfoEntity) {
        // The two halves are independent. A null entity leaves the server-derived fields as they
        // were, and a null user leaves the SDK-derived ones.
        if (userInfoEntity != null) {
            putInt(KEY_PASS_ID, userInfoEntity.getPassid());
            putString(KEY_NICKNAME, userInfoEntity.getNickname());
            // KEY_AVATAR comes from the app-server profile, while KEY_AVATAR_URL below comes from
            // the SDK user.
            putString(KEY_AVATAR, userInfoEntity.getAvatar());
            putString(KEY_VIP_PLAN, userInfoEntity.getVipPlan());
            putInt(KEY_VIP_STATUS, userInfoEntity.getVipStatus());
            putString(KEY_VIP_START_DATE, userInfoEntity.getVipStartDate());
            putString(KEY_VIP_END_DATE, userInfoEntity.getVipEndDate());
            saveUpgradeVip(userInfoEntity.getUpgradeVip());
        }
        if (user != null) {
            AccountPrefs.savePhone(user.getPhone());
            putString(AccountPrefs.KEY_AVATAR_URL, user.getAvatar());
            putString(AccountPrefs.KEY_USER_ID, user.getUid());
            putString(AccountPrefs.KEY_USERNAME, user.getUsername());
        }
    }

    public static void savePhone(String phone) {
        // Empty and "0" both count as no phone. Both keys are written as "" rather than removed,
        // so hasPhone returns false afterward.
        if (!TextUtils.isEmpty(phone) && !"0".equals(phone)) {
            putString(KEY_PHONE, phone);
            // An AES-encrypted copy is kept next to the plain number, and the two are always
            // written together.
            putString(KEY_ENCODED_PHONE, AesCipher.encrypt(phone));
        } else {
            putString(KEY_PHONE, "");
            putString(KEY_ENCODED_PHONE, "");
        }
    }

    public static void putInt(String key, int value) {
        PreferenceUtil.putInt(PREF_NAME, key, value);
    }

    public static void putString(String key, String value) {
        // A null value is skipped and the old stored value stays; for example, a null nickname
        // from the server keeps the previous nickname.
        if (value == null) {
            return;
        }
        PreferenceUtil.putString(PREF_NAME, key, value);
    }


    public static void putBoolean(String key, boolean value) {
        PreferenceUtil.putBoolean(PREF_NAME, key, value);
    }
}
