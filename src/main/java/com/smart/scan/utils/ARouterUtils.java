package com.smart.scan.utils;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.util.NumberUtil;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.os.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 路由跳转:web/对应页面
 */
public class ARouterUtils {
    private static final String TAG = "ARouterUtils";


    public static final String KEY_DEEPLINK_OBJECT = "deeplink_object_key";
    /**
     * The value is passed to checkVip as the feature type.
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Only the value "1" turns on the VIP check.
     */
    public static final String KEY_CHECK_VIP = "key_check_vip";

    /**
     * 检测用户是否有VIP
     *
     * @param vipType        VIP功能类型
     * @param statisticsType 统计类型
     * @param callback       有权限时回调
     */
    public static void checkVip(String vipType, String statisticsType, ICallback<Boolean> callback) {
        // The callback is never called on this path or on the empty-vipType path.
        if (!AccountPrefs.hasSession()) {
            AccountManager.getInstance().login();
            return;
        }
        // vipType=null/""时统一跳转VIP特权页
        if (TextUtils.isEmpty(vipType)) {
            BridgeWebActivity.start(ArConstant.buildUrl(ArConstant.WebUrl.VIP_INFO),
                    WebConfig.create()
                            .setStatisticsType(statisticsType)
                            .setStatusBarFontDark(false)
            );
            return;
        }
        HomeRequests.requestFeatureAuth(vipType, new RequestCallback<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(@Nullable Object value) {
                // The callback only ever receives true, and only here.
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFail(int errorCode, @Nullable String reason) {
                Log.w(TAG, "onFail: " + errorCode + ", " + reason);
                // 未登录，跳转登录页
                if (errorCode == 401) {
                    AccountManager.getInstance().login();
                }
                // 非会员，跳转开通会员页
                else if (errorCode == 403) {
                    BridgeWebActivity.start(ArConstant.buildUrl(ArConstant.WebUrl.VIP_INFO),
                            WebConfig.create()
                                    .setStatisticsType(statisticsType)
                                    .setStatusBarFontDark(false)
                    );
                } else {
                    // A fixed network-error message is shown when the server gives no reason.
                    ToastCompat.showShort(TextUtils.isEmpty(reason) ? "网络异常，请稍后重试" : reason);
                }
            }
        });
    }

    public static String buildDeeplink(String path, Map<String, String> params) {
        String baseUrl = ArConstant.SCHEME + "://" + ArConstant.PACKAGE_PLACEHOLDER + path;
        return UrlUtils.appendQueryParams(baseUrl, params);
    }

    public static void dealDeeplink(String deeplink) {
        dealDeeplinkWithType(deeplink, "");
    }

    public static void dealDeeplinkWithType(String deeplink, String type) {
        Log.d(TAG, "dealDeeplink: " + deeplink);
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        // The prefix check runs before the placeholder is replaced, so only links that still
        // contain the placeholder are accepted.
        if (!isArDeeplink(deeplink)) {
            return;
        }
        deeplink = deeplink.replace(ArConstant.PACKAGE_PLACEHOLDER, AppContext.getContext().getPackageName());
        HashMap<String, String> params = null;
        if (deeplink.contains("?")) {
            params = UrlUtils.parseQueryParams(deeplink);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // A non-empty type is stored as key_statistics_type, which makes params non-empty even
        // when the link has no query.
        if (!TextUtils.isEmpty(type)) {
            params.put("key_statistics_type", type);
        }
        if (!params.isEmpty()) {
            routeWithVipCheck(stripQuery(deeplink), params, type);
        } else {
            navigateByUri(deeplink);
        }
    }

    private static String stripQuery(String url) {
        if (!TextUtils.isEmpty(url)) {
            int mark = url.indexOf("?");
            if (mark > 0 && mark < url.length()) {
                return url.substring(0, mark);
            }
        }
        return null;
    }

    public static void init(final Application application) {
        if (application == null) {
            return;
        }
        ARouter.init(application);
    }

    private static boolean isArDeeplink(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(ArConstant.SCHEME + "://" + ArConstant.PACKAGE_PLACEHOLDER + "/" + ArConstant.MODULE)) {
            return true;
        }
        return false;
    }

    /**
     * 根据路由和参数执行界面跳转操作，并检查Vip权限
     * @param path 目标路由
     * @param params 参数{@link ARouterUtils}
     * @param type 统计
     */
    private static void routeWithVipCheck(String path, HashMap<String, String> params, String type) {
        if (params == null || !params.containsKey(KEY_CHECK_VIP)) {
            navigateWithParams(path, params);
            return;
        }

        String vipType = params.get(KEY_TYPE);
        // A missing or non-numeric value parses to 0, so the route navigates without any check.
        boolean isCheckVipFeature = NumberUtil.parseInt(params.get(KEY_CHECK_VIP), 0) == 1;
        if (isCheckVipFeature) {
            // Navigation waits for checkVip to call back, which happens only after feature auth
            // succeeds.
            checkVip(vipType, type, aBoolean -> navigateAfterVipCheck(path, params, aBoolean));
        } else {
            navigateWithParams(path, params);
        }
    }

    /**
     * Navigates with the same path and params. The Boolean value is not consulted.
     */
    private static void navigateAfterVipCheck(String path, HashMap params, Boolean aBoolean) {
        navigateWithParams(path, params);
    }

    /**
     * 根据URI导航到指定页面
     * @param uriStr 路由地址
     */
    private static void navigateByUri(String uriStr) {
        // Parse and navigation exceptions are printed and not rethrown.
        try {
            Uri uri = Uri.parse(uriStr);
            if (uri != null) {
                ARouter.getInstance().build(uri).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void navigateWithParams(String uriStr, HashMap<String, String> params) {
        try {
            Uri uri = Uri.parse(uriStr);
            if (uri != null) {
                Postcard navigation = ARouter.getInstance().build(uri);
                // Entries with empty keys or values are skipped. Every other entry, including the
                // routing keys, becomes a String extra.
                if (params != null && params.keySet() != null) {
                    Iterator<String> iterator = params.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        String values = params.get(key);
                        if (TextUtils.isEmpty(values)) {
                            continue;
                        }
                        navigation.withString(key, values);
                    }
                }
                navigation.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
