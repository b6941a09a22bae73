/*
 * Builds fresh snapshot objects describing the app, the device and the signed-in user. Each
 * @JvmStatic getter creates a new BAppInfo, BDeviceData or BUserInfo from helper utilities, Build
 * constants and AccountPrefs, so the values reflect state at the moment of the call. The object
 * holds no state of its own, and its getters need no particular call order.
 */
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

object JsBridgeInfo {

  /**
   * Takes the channel, package name, version name and version code from ChannelUtil, the app name
   * from AppConfig and the environment from ApiHost, and reads them again on every call.
   */
  @JvmStatic
  fun getAppInfo() = BAppInfo(
    channel = ChannelUtil.getChannel(),
    packageName = ChannelUtil.getPackageName(),
    appVersionName = ChannelUtil.getVersionName(),
    appVersionCode = ChannelUtil.getVersionCode(),
    appName = AppConfig.appName,
    env = ApiHost.getEnv()
  )

  /**
   * osName is fixed to "android", and version, API level, model, brand and manufacturer come
   * straight from Build.
   */
  @JvmStatic
  fun getDeviceData() = BDeviceData(
    imei = PhoneInfo.getImei(),
    resolution = PhoneInfo.getResolution(),
    imsi = PhoneInfo.getImsi(),
    uuid = PhoneInfo.getUuid(),
    mac = PhoneInfo.getMac(),
    uid = PhoneInfo.getUid(),
    androidId = PhoneInfo.getAndroidId(),
    iccid = PhoneInfo.getIccid(),
    osName = "android",
    osVersion = Build.VERSION.RELEASE,
    apiLevel = Build.VERSION.SDK_INT,
    oaid = PhoneInfo.getOaid(),
    model = Build.MODEL,
    brand = Build.MANUFACTURER,
    manufacturer = Build.MANUFACTURER,
    statusBarHeight = StatusBarUtil.getStatusBarHeight()
  )

  /**
   * Reads each field from AccountPrefs under its own key. vipStatus is read with 0 passed as the
   * default, and passid and upgradeVip use dedicated getters instead of a key lookup.
   */
  @JvmStatic
  fun getUserInfo() = BUserInfo(
    phone = AccountPrefs.getString("userphone2345"),
    encodePhone = AccountPrefs.getString("userencodephonenum2345"),
    passid = AccountPrefs.getPassId(),
    avatar = AccountPrefs.getString("useravatar2345"),
    nickname = AccountPrefs.getString("usernickname2345"),
    vipPlan = AccountPrefs.getString("uservipplan2345"),
    vipStatus = AccountPrefs.getInt("uservipstatus2345", 0),
    vipStartDate = AccountPrefs.getString("uservipstartdate"),
    vipEndDate = AccountPrefs.getString("uservipenddate"),
    ticket = AccountPrefs.getString("Scan-Ticket"),
    upgradeVip = AccountPrefs.getUpgradeVip()
  )

}
