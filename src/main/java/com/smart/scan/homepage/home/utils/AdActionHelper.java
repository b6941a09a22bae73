/*
 * Turns a click on an ad or feature entry into navigation. onAdClick first runs
 * PermissionUtil.requestFuncEntrance when the entity has a non-zero action and a non-empty link.
 * dispatchAction then either opens the link in BridgeWebActivity or passes it to ARouterUtils as a
 * deeplink. Feature entities also pass along their statistics type, and deeplinks whose path
 * matches the AR camera or measure paths wait for camera permission first.
 */
package com.smart.scan.homepage.home.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.Feature;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.utils.ARouterUtils;

import java.util.List;

import permission.PermissionCallback;

public class AdActionHelper {

    static void handleAdClick(AdEntity adEntity, FragmentActivity activity) {
        dispatchAction(adEntity, activity);
    }

    // action 1 opens the link in the web page, action 2 routes it as a deeplink
    private static void dispatchAction(final AdEntity adEntity, final FragmentActivity activity) {
        if (adEntity == null) {
            return;
        }
        // Defaults to an empty string so that entities other than Feature still pass a non-null
        // statistics type.
        String type = "";
        if (adEntity instanceof Feature) {
            type = ((Feature)adEntity).getStatisticsType();
        }
        int action = adEntity.getAction();
        if (action == AdEntity.ACTION_URL) {
            WebConfig webConfig = WebConfig.create()
                .setStatisticsType(type)
                .setStatusBarFontDark(false);
            BridgeWebActivity.start(adEntity.getLink(), webConfig);
        } else if (action == AdEntity.ACTION_DP) {
            // Copied into a final local so the anonymous callback can read it, because type itself
            // is reassigned above.
            final String typeF = type;
            // Without an activity there is nothing to ask for permission from, so the deeplink is
            // routed directly, even for AR links.
            if (activity != null && isArLink(adEntity.getLink())) {
                // 如果进AR则需要进行动态权限请求判断
                PermissionUtil.requestCameraPermission(activity, new PermissionCallback() {
                    // A denial drops the click and the deeplink is never opened.
                    @Override
                    public void onDenied(List<String> deniedList, List<String> notDisturbList) {
                    }

                    @Override
                    public void onGranted(List<String> allList) {
                        ARouterUtils.dealDeeplinkWithType(adEntity.getLink(), typeF);
                    }
                });
            } else {
                ARouterUtils.dealDeeplinkWithType(adEntity.getLink(), type);
            }
        }
    }

    public static void onAdClick(final AdEntity adEntity, final FragmentActivity fragmentActivity) {
        // A null entity, action 0 or an empty link skips the entrance check and goes straight to
        // dispatchAction, which returns at once for null.
        if (adEntity == null || adEntity.getAction() == 0 || TextUtils.isEmpty(adEntity.getLink())) {
            dispatchAction(adEntity, fragmentActivity);
        } else {
            PermissionUtil.requestFuncEntrance(fragmentActivity, new PermissionUtil.Callback() {
                @Override
                public void onResult() {
                    handleAdClick(adEntity, fragmentActivity);
                }
            });
        }
    }

    private static boolean isMeasureLink(String link) {
        // This is a plain substring match, so the path counts wherever it appears in the link.
        return !TextUtils.isEmpty(link) && link.contains("/ar/activity/armeasure");
    }

    private static boolean isCameraLink(String link) {
        return !TextUtils.isEmpty(link) && link.contains("/ar/activity/camera");
    }

    private static boolean isArLink(String link) {
        return isCameraLink(link) || isMeasureLink(link);
    }
}
