/*
 * React Native host screen at the route "/ar/activity/rn" that renders the "ScanRN" component.
 * open packs a statistics type and a JSON extras object into a deeplink as string parameters. On
 * creation, ARouter injection copies them back into fields, and the delegate turns them into
 * initial props alongside user and app info. While the screen is alive it listens on EventBus for
 * sign-in and sign-out results and forwards the login state to JS as an "onLoginChanged" event.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.google.gson.JsonObject
import com.smart.scan.account.AccountPrefs
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.account.event.SignOutResultEvent
import com.smart.scan.jsbridge.JsBridgeInfo
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.StatusBarUtil
import com.smart.scan.utils.ARouterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ar/activity/rn")
class RNActivity : ReactActivity() {

    companion object {

        private const val STATISTICS_TYPE_KEY = "statisticsType"
        private const val EXTRAS_KEY = "extras"

        @JvmStatic
        fun open(statisticsType: String? = "", extras: JsonObject? = null) {
            val map = HashMap<String, String>()
            map[STATISTICS_TYPE_KEY] = statisticsType ?: ""
            map[EXTRAS_KEY] = extras?.toString() ?: ""
            val deeplink = ARouterUtils.buildDeeplink("/ar/activity/rn", map)
            ARouterUtils.dealDeeplinkWithType(deeplink, statisticsType)
        }

    }

    /**
     * Filled by the ARouter injector before super.onCreate; it stays "" when the Intent lacks the
     * key.
     */
    @JvmField
    @Autowired(name = STATISTICS_TYPE_KEY)
    var statisticsType: String? = ""

    @JvmField
    @Autowired(name = EXTRAS_KEY)
    var extras: String? = ""

    /**
     * passid is added only while signed in. A sign-out passes false: the sign-in SDK's tokens,
     * which hasSession reads, are cleared only after its event is posted.
     */
    private fun notifyLoginChanged(isLogin: Boolean = AccountPrefs.hasSession()) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("isLogin", isLogin)
        if (isLogin) {
            jsonObject.addProperty("passid", AccountPrefs.getPassId())
        }
        // JS receives the payload as a JSON string, for example {"isLogin":false} after sign-out.
        val content = jsonObject.toString()
        EventEmitter.emitEvent("onLoginChanged", content)
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return object : ReactActivityDelegate(this, mainComponentName) {

            /**
             * Builds the initial props React Native receives at startup: userInfo and appInfo are
             * always present, and statisticsType is added only when it is non-empty.
             */
            override fun getLaunchOptions(): Bundle {
                val initProps = Bundle()
                initProps.putBundle("userInfo", JsBridgeInfo.getUserInfo().toBundle())
                initProps.putBundle("appInfo", JsBridgeInfo.getAppInfo().toBundle())

                if (!TextUtils.isEmpty(statisticsType)) {
                    initProps.putString(STATISTICS_TYPE_KEY, statisticsType)
                }

                // Each top-level extras entry becomes its own string prop. For example, extras
                // {"from":"home","id":3} gives props from="home" and id="3". When parsing yields
                // null, no extra props are added.
                var parseJson = JsonUtils.convertFromJson(extras, JsonObject::class.java)
                if (parseJson != null) {
                    var keys = parseJson.keySet()
                    if (keys != null) {
                        for (key in keys) {
                            var jsonElement = parseJson.get(key)
                            initProps.putString(key, jsonElement.asString)
                        }
                    }

                }


                return initProps
            }
        }
    }


    /**
     * Must match the component name the JS side registers, or nothing renders.
     */
    override fun getMainComponentName(): String? {
        return "ScanRN";
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because the ReactActivity delegate reads the
        // launch options, and so these fields, during onCreate.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBarFont(this, false)
        // Paired with unregister in onDestroy, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; the login state is read fresh from AccountPrefs when the event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSignInEvent(event: SignInResultEvent?) {
        if (event == null) {
            return
        }
        notifyLoginChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSignOutEvent(event: SignOutResultEvent?) {
        if (event == null) {
            return
        }
        notifyLoginChanged(false)
    }
}
