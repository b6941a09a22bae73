package com.smart.scan.jsbridge

import android.os.Build
import com.smart.scan.account.AccountPrefs
import com.smart.scan.library.http.ApiHost
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.util.ChannelUtil
import com.smart.scan.library.util.StatusBarUtil
import com.smart.scan.os.AppConfig
import com.smart.scan.rn.BAppInfo
import com.smart.scan.rn.BDeviceData
import com.smart.scan.rn.BUserInfo

/**
 * Builds a fresh snapshot on every call with no caching, so each result reflects the account prefs
 * and device state at that moment.
 */
object JsBridgeInfo {

  @JvmStatic
  fun getAppInfo() = BAppInfo(
    channel = ChannelUtil.getChannel(),
    pid = ChannelUtil.getPid(),
    v = ChannelUtil.getVersionName(),
    c = ChannelUtil.getVersionCode(),
    appName = AppConfig.appName,
    env = ApiHost.getEnv()
  )

  /**
   * screen_weight is filled with the screen width. os is fixed to "android", and version, API
   * level and brand come straight from Build.
   */
  @JvmStatic
  fun getDeviceData() = BDeviceData(
    imei = PhoneInfo.getImei(),
    screen_height = PhoneInfo.getScreenHeight(),
    screen_weight = PhoneInfo.getScreenWidth(),
    sim_operator = PhoneInfo.getSimOperator(),
    mobile_id = PhoneInfo.getMobileId(),
    device_token = PhoneInfo.getDeviceToken(),
    devid = PhoneInfo.getDevId(),
    androidId = PhoneInfo.getAndroidId(),
    app_language = PhoneInfo.getAppLanguage(),
    os = "android",
    os_version = Build.VERSION.RELEASE,
    api_level = Build.VERSION.SDK_INT,
    oaid = PhoneInfo.getOaid(),
    sim_type = PhoneInfo.getSimType(),
    brand = Build.MANUFACTURER,
    status_bar = StatusBarUtil.getStatusBarHeight()
  )

  /**
   * vipstatus falls back to 0 when its key is absent; the string fields take AccountPrefs' own
   * default.
   */
  @JvmStatic
  fun getUserInfo() = BUserInfo(
    phonenum = AccountPrefs.getString("userphone2345"),
    phone2345 = AccountPrefs.getString("userencodephonenum2345"),
    pid2345 = AccountPrefs.getPassId(),
    avatar = AccountPrefs.getString("useravatar2345"),
    nickname = AccountPrefs.getString("usernickname2345"),
    vipplan = AccountPrefs.getString("uservipplan2345"),
    vipstatus = AccountPrefs.getInt("uservipstatus2345", 0),
    vipstartdate = AccountPrefs.getString("uservipstartdate"),
    vipenddate = AccountPrefs.getString("uservipenddate"),
    ticket = AccountPrefs.getString("Scan-Ticket"),
    upgrade_vip = AccountPrefs.getUpgradeVip()
  )

}
