/*
 * Routes each JavaScript bridge call to one method of an IBridgeHandler. handler parses the
 * message as JSON and takes its "method" and optional "params". dispatchMethod then matches the
 * method name against a fixed list of jsx_ names, falling through to the overridable
 * handleCustomMethod hook. Empty input, no handler, bad JSON or an unmatched name all end in a
 * code-404 response from buildCodeResponse. The static builders give handlers the same response
 * shape: a "code" number plus an optional "data" object.
 */
package com.smart.scan.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge2.BridgeHandler;
import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.library.util.JsonUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class BridgeDispatcher implements BridgeHandler {

    private static final String TAG = "BridgeDispatcher";

    /**
     * When null, handler answers every call with 404 before parsing, so no jsx method is ever
     * reached.
     */
    protected IBridgeHandler bridgeHandler = null;

    public BridgeDispatcher(IBridgeHandler bridgeHandler) {
        this.bridgeHandler = bridgeHandler;

    }

    @Override
    public void handler(String data, CallBackFunction function) {
        if (TextUtils.isEmpty(data) || bridgeHandler == null) {
            respondNotFound(function);
            return;
        }

        try {
            JSONObject jsobject = new JSONObject(data);
            // getString throws when "method" is absent, so such a message lands in the catch and
            // gets 404. "params" is optional and defaults to the empty string:
            // {"method":"jsx_goBack"} calls jsxGoBack with params "".
            String method = jsobject.getString("method");
            String params = jsobject.has("params") ? jsobject.getString("params") : "";

            dispatchMethod(method, params, function);
        } catch (Exception e) {
            // The try also covers dispatchMethod, so an exception thrown synchronously by a
            // handler method is answered with 404 as well.
            e.printStackTrace();
            respondNotFound(function);
        }
    }

    /**
     * Shorthand for a response with no payload: buildCodeResponse(404) builds an object holding
     * only "code": 404, with no "data" key.
     */
    public static String buildCodeResponse(int code) {
        return buildResponse(code, null);
    }

    /**
     * The data object is nested under "data" only when non-null, and the whole object is
     * serialized through JsonUtils.toJson.
     */
    public static String buildResponse(int code, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        if (data != null) {
            response.add("data", data);
        }

        return JsonUtils.toJson(response);
    }

    /**
     * A null callback is tolerated, in which case nothing is sent back to the page.
     */
    private void respondNotFound(CallBackFunction function) {
        if (function != null) {
            function.onCallBack(buildCodeResponse(HttpURLConnection.HTTP_NOT_FOUND));
        }
    }

    /**
     * Reached only for names that match none of the built-in jsx_ methods. Returning true marks
     * the call as handled, and the overrider must then reply through function. The default false
     * turns every unknown name into a 404.
     */
    public boolean handleCustomMethod(String method, String params, CallBackFunction function) {
        return false;
    }

    private void dispatchMethod(String method, String params, CallBackFunction function) {
        Log.d(TAG, "handleMethod: " + method + ", " + params);
        // Catches a message whose "method" is the empty string, which would otherwise fall through
        // to handleCustomMethod.
        if (TextUtils.isEmpty(method)) {
            respondNotFound(function);
            return;
        }

        // Matching is exact and case-sensitive, and the built-in names are tested before
        // handleCustomMethod, so a subclass cannot replace any of them through the hook.
        if (TextUtils.equals(method, "jsx_encryptString")) {
            bridgeHandler.jsxEncryptString(params, function);
        } else if (TextUtils.equals(method, "jsx_decryptString")) {
            bridgeHandler.jsxDecryptString(params, function);
        } else if (TextUtils.equals(method, "jsx_getLoginState")) {
            bridgeHandler.jsxGetLoginState(params, function);
        } else if (TextUtils.equals(method, "jsx_getDeviceData")) {
            bridgeHandler.jsxGetDeviceData(params, function);
        } else if (TextUtils.equals(method, "jsx_isVisible")) {
            bridgeHandler.jsxIsVisible(params, function);
        } else if (TextUtils.equals(method, "jsx_statisticsPropEvent")) {
            bridgeHandler.jsxStatisticsPropEvent(params, function);
        } else if (TextUtils.equals(method, "jsx_goToLogin")) {
            bridgeHandler.jsxGoToLogin(params, function);
        } else if (TextUtils.equals(method, "jsx_closeWindow")) {
            bridgeHandler.jsxCloseWindow(params, function);
        } else if (TextUtils.equals(method, "jsx_goBack")) {
            bridgeHandler.jsxGoBack(params, function);
        } else if (TextUtils.equals(method, "jsx_getUserInfo")) {
            bridgeHandler.jsxGetUserInfo(params, function);
        } else if (TextUtils.equals(method, "jsx_setEnableRefresh")) {
            bridgeHandler.jsxSetEnableRefresh(params, function);
        } else if (TextUtils.equals(method, "jsx_onNeedInterceptBack")) {
            bridgeHandler.jsxOnNeedInterceptBack(params, function);
        } else if (TextUtils.equals(method, "jsx_getAppInfo")) {
            bridgeHandler.jsxGetAppInfo(params, function);
        } else if (TextUtils.equals(method, "jsx_saveData")) {
            bridgeHandler.jsxSaveData(params, function);
        } else if (TextUtils.equals(method, "jsx_getData")) {
            bridgeHandler.jsxGetData(params, function);
        } else if (TextUtils.equals(method, "jsx_forceLoad")) {
            bridgeHandler.jsxForceLoad(params, function);
        } else if (TextUtils.equals(method, "jsx_startCommonWebActivity")) {
            bridgeHandler.jsxStartCommonWebActivity(params, function);
        } else if (TextUtils.equals(method, "jsx_closeAndNewWindow")) {
            bridgeHandler.jsxCloseAndNewWindow(params, function);
        } else if (TextUtils.equals(method, "jsx_startApp")) {
            bridgeHandler.jsxStartApp(params, function);
        } else if (TextUtils.equals(method, "jsx_canIUse")) {
            bridgeHandler.jsxCanIUse(params, function);
        } else if (TextUtils.equals(method, "jsx_openDeepLink")) {
            bridgeHandler.jsxOpenDeepLink(params, function);
        } else if (TextUtils.equals(method, "jsx_notifyPaySuccess")) {
            bridgeHandler.jsxNotifyPaySuccess(params, function);
        } else if (TextUtils.equals(method, "jsx_statistics")) {
            bridgeHandler.jsxStatistics(params, function);
        } else if (TextUtils.equals(method, "jsx_queryApp")) {
            bridgeHandler.jsxQueryApp(params, function);
        } else if (TextUtils.equals(method, "jsx_goRouter")) {
            bridgeHandler.jsxGoRouter(params, function);
        } else if (TextUtils.equals(method, "jsx_openRNActivity")) {
            bridgeHandler.jsxOpenRNActivity(params, function);
        } else if (!handleCustomMethod(method, params, function)) {
            respondNotFound(function);
        }
    }
}
