/*
 * Exposes native services to JavaScript as promise-based bridge methods: encryption, app, device
 * and user info, a key-value store, login, payment refresh, package queries, permissions, web
 * pages and statistics. Methods that take input parse their JSON string argument with Gson, call a
 * helper, and resolve a map holding a numeric code and an optional data map. Results that arrive
 * later, such as refreshed user info or permission completion, are not part of the promise and go
 * out as events through EventEmitter.
 */
package com.smart.scan.rn

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.JsonObject
import com.smart.scan.account.AccountManager
import com.smart.scan.account.AccountPrefs
import com.smart.scan.account.api.AccountApi
import com.smart.scan.account.entity.UserInfoEntity
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.jsbridge.BridgeConstant.ResponseCode.CODE_INVALID_PARAMS
import com.smart.scan.jsbridge.BridgeConstant.ResponseCode.CODE_SUCCESS
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.JsBridgeInfo
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.security.SecJob
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.PackageUtils
import com.smart.scan.library.util.PreferenceUtil
import com.smart.scan.os.AppContext
import com.smart.scan.os.VisibleObserver
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.utils.PassIdHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import rx.Subscriber

class ScanModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(
    reactContext
) {

    /**
     * Reads salt (default 1) and encryptText (default empty string) and resolves {code, data:
     * {plainText}}. For example, {} decrypts the empty string with salt 1.
     */
    @ReactMethod
    fun decryptString(params: String?, promise: Promise) {
        Log.d(TAG, "decryptString: " + params)
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        // A present salt must be readable as an int, since asInt throws otherwise.
        val salt = if (jsonObject.get("salt") != null) jsonObject.get("salt").asInt else 1
        val encryptText =
            if (jsonObject.get("encryptText") != null) jsonObject.get("encryptText").asString else ""
        val rData = Arguments.createMap()
        // The success code is set before decryption runs, so it does not reflect what SecJob
        // returns.
        rData.putInt("code", CODE_SUCCESS)

        val data = Arguments.createMap()
        val plainText = SecJob.decrypt(AppContext.getContext(), encryptText, salt)
        data.putString("plainText", plainText)

        rData.putMap("data", data)
        promise.resolve(rData)
    }

    /**
     * Mirrors decryptString with the same salt default; plainText defaults to the empty string and
     * the result is returned under data.encryptText.
     */
    @ReactMethod
    fun encryptString(params: String?, promise: Promise) {
        // The parameters carry the plain text, so they are not logged
        Log.d(TAG, "encryptString")
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        val salt = if (jsonObject.get("salt") != null) jsonObject.get("salt").asInt else 1
        val plainText =
            if (jsonObject.get("plainText") != null) jsonObject.get("plainText").asString else ""
        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val data = Arguments.createMap()
        val encryptText = SecJob.encrypt(AppContext.getContext(), plainText, salt)
        data.putString("encryptText", encryptText)

        rData.putMap("data", data)
        promise.resolve(rData)
    }

    /**
     * params is only logged; the data map is JsBridgeInfo's app info converted with toRNMap.
     */
    @ReactMethod
    fun getAppInfo(params: String?, promise: Promise) {
        Log.d(TAG, "getAppInfo: " + params)
        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val info = JsBridgeInfo.getAppInfo()
        rData.putMap("data", info.toRNMap())

        promise.resolve(rData)
    }

    /**
     * Reads from the "BridgeH5" preference file, the same one saveData writes. A missing key and
     * an unset value both yield the empty string, and the key is echoed back. Example: after
     * saveData {"key":"a","value":"b"}, getData {"key":"a"} gives data {key:"a", value:"b"}.
     */
    @ReactMethod
    fun getData(params: String?, promise: Promise) {
        Log.d(TAG, "getData: " + params)
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        val key = if (jsonObject.get("key") != null) jsonObject.get("key").asString else ""

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val data = Arguments.createMap()
        data.putString("key", key)
        val value = PreferenceUtil.getString("BridgeH5", key, "")
        data.putString("value", value)

        rData.putMap("data", data)

        promise.resolve(rData)
    }

    /**
     * params is only logged; the data map is built the same way as in getAppInfo, from
     * JsBridgeInfo's device data.
     */
    @ReactMethod
    fun getDeviceData(params: String?, promise: Promise) {
        Log.d(TAG, "getDeviceData: " + params)
        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val info = JsBridgeInfo.getDeviceData()
        rData.putMap("data", info.toRNMap())

        promise.resolve(rData)
    }

    /**
     * JavaScript looks the module up by this name, as NativeModules.ScanModule.
     */
    override fun getName(): String {
        return "ScanModule"
    }

    /**
     * params is only logged; the result is a snapshot of the current user info, converted with
     * toRNMap.
     */
    @ReactMethod
    fun getUserInfo(params: String?, promise: Promise) {
        Log.d(TAG, "getUserInfo: " + params)
        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val info = JsBridgeInfo.getUserInfo()
        rData.putMap("data", info.toRNMap())

        promise.resolve(rData)
    }

    /**
     * Resolves right after login is started, not when it ends.
     */
    @ReactMethod
    fun goToLogin(params: String?, promise: Promise) {
        Log.d(TAG, "goToLogin: " + params)
        AccountManager.getInstance().login()

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)
        promise.resolve(rData)
    }


    /**
     * Resolves immediately. The user info fetch runs separately, and its outcome reaches
     * JavaScript only as an event.
     */
    @ReactMethod
    fun notifyPaySuccess(params: String?, promise: Promise) {
        Log.d(TAG, "notifyPaySuccess: " + params)
        AccountApi.getUserInfo(object : Subscriber<UserInfoEntity>() {
            // On a non-null result, stores the user info and pass id and posts a sign-in success
            // event on EventBus. It then sends onUserInfoChanged to JavaScript with the refreshed
            // info as a JSON string.
            override fun onNext(userInfoEntity: UserInfoEntity?) {
                if (userInfoEntity != null) {
                    AccountPrefs.saveUserInfo(null, userInfoEntity)
                    PassIdHelper.savePassId(userInfoEntity.passid)
                    EventBus.getDefault().post(SignInResultEvent(true))

                    val data = JsBridgeInfo.getUserInfo()
                    EventEmitter.emitEvent("onUserInfoChanged", data.toJsonObject().toString())
                }
            }

            override fun onCompleted() {
            }

            // Fetch errors are swallowed, so no onUserInfoChanged event is sent in that case.
            override fun onError(e: Throwable?) {
            }
        })

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)
        promise.resolve(rData)
    }

    /**
     * installed is always set, but version code and name are added only for an installed package.
     * For example, {"packageName":"x"} for an absent app gives data {packageName:"x",
     * installed:false}.
     */
    @ReactMethod
    fun queryApp(params: String?, promise: Promise) {
        Log.d(TAG, "queryApp: " + params)
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        val packageName =
            if (jsonObject.get("packageName") != null) jsonObject.get("packageName").asString else ""

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val data = Arguments.createMap()
        data.putString("packageName", packageName)
        val installed = PackageUtils.isAppInstalled(AppContext.getContext(), packageName)
        data.putBoolean("installed", installed)
        if (installed) {
            data.putInt("appVersionCode", PackageUtils.getVersionCode(AppContext.getContext(), packageName))
            data.putString("appVersionName", PackageUtils.getVersionName(AppContext.getContext(), packageName))
        }
        rData.putMap("data", data)
        promise.resolve(rData)
    }

    /**
     * Resolves before the permission flow ends; JavaScript learns when it has finished from the
     * onRequestPhonePermissionFinish event.
     */
    @ReactMethod
    fun requestPhonePermission(params: String?, promise: Promise) {
        Log.d(TAG, "requestPhonePermission: " + params)

        val topActivity = VisibleObserver.getOrCreate().topActivity
        // The flow needs a live FragmentActivity on top. Without one, the finish event is sent at
        // once so JavaScript is not left waiting.
        if (topActivity != null && !topActivity.isDestroyed && topActivity is FragmentActivity) {
            // Switches to the main thread, because React methods run on the native modules thread
            // while the permission request works with the activity.
            CoroutineScope(Dispatchers.Main).launch {
                PermissionUtil.requestOnFirstStart(topActivity) {
                    EventEmitter.notifyPermissionFinished()
                }
            }
        } else {
            EventEmitter.notifyPermissionFinished()
        }

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)
        promise.resolve(rData)
    }

    /**
     * Writes into the "BridgeH5" file that getData reads. A missing key stores under the
     * empty-string key, and a missing value stores the empty string; the saved pair is echoed
     * back.
     */
    @ReactMethod
    fun saveData(params: String?, promise: Promise) {
        Log.d(TAG, "saveData: " + params)
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        val key = if (jsonObject.get("key") != null) jsonObject.get("key").asString else ""
        val value = if (jsonObject.get("value") != null) jsonObject.get("value").asString else ""
        PreferenceUtil.putString("BridgeH5", key, value)

        val rData = Arguments.createMap()
        rData.putInt("code", CODE_SUCCESS)

        val data = Arguments.createMap()
        data.putString("key", key)
        data.putString("value", value)
        rData.putMap("data", data)

        promise.resolve(rData)
    }

    @ReactMethod
    fun startCommonWebActivity(params: String?, promise: Promise) {
        Log.d(TAG, "startCommonWebActivity: " + params)
        val jsonObject = JsonUtils.fromJson(params, JsonObject::class.java)
        // Safe calls turn a missing url or config into null instead of throwing; a null config is
        // still passed on to WebConfig.
        val url = jsonObject.get("url")?.asString
        val config = jsonObject.get("config")?.asJsonObject
        // A missing or empty url returns -100 without opening any screen.
        val code: Int = if (TextUtils.isEmpty(url)) {
            CODE_INVALID_PARAMS
        } else {
            BridgeWebActivity.start(url, WebConfig(config))
            CODE_SUCCESS
        }

        val rData = Arguments.createMap()
        rData.putInt("code", code)
        promise.resolve(rData)
    }

    @ReactMethod
    fun statistics(params: String?, promise: Promise) {
        Log.d(TAG, "statistics: " + params)
        // The whole JSON maps onto StatisticEvent. It is reported only when it parses and has a
        // non-empty actionId; otherwise the code is CODE_INVALID_PARAMS.
        val statisticEvent = JsonUtils.fromJson(params, StatisticEvent::class.java)

        val code: Int = if (statisticEvent == null || TextUtils.isEmpty(statisticEvent.actionId)) {
            CODE_INVALID_PARAMS
        } else {
            StatisticReporter.report(statisticEvent)
            CODE_SUCCESS
        }

        val rData = Arguments.createMap()
        rData.putInt("code", code)
        promise.resolve(rData)
    }

    companion object {
        private const val TAG = "ScanModule"
    }
}
