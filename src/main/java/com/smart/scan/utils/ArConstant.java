/*
 * Holds the shared routing and URL constants. Deeplinks are built from SCHEME, PACKAGE_PLACEHOLDER
 * and MODULE, and page routes take the form "/ar/activity/...". Web pages add a path to
 * ApiHost.buildUrl(true), and the protocol URLs are read from string resources.
 */
package com.smart.scan.utils;

import com.smart.scan.R;
import com.smart.scan.library.http.ApiHost;
import com.smart.scan.os.AppContext;

public class ArConstant {

    /**
     * ARouterUtils requires this exact text in incoming deeplinks and replaces it with the real
     * package name.
     */
    public static final String PACKAGE_PLACEHOLDER = "{scan_2345}";
    public static final String SCHEME = "app";
    public static final String MODULE = "ar";
    public static String buildUrl(String path) {
        return ApiHost.buildUrl(true) + path;
    }
    public interface Activity {
        /**
         * 主页
         */
        String MAIN_PAGE = "/" + ArConstant.MODULE + "/activity/main";
        /**
         * 相机
         */
        String CAMERA_PAGE = "/" + ArConstant.MODULE + "/activity/camera";

        /**
         * 尺子
         */
        String RULER_PAGE = "/" + ArConstant.MODULE + "/activity/ruler";

        /**
         * 噪音
         */
        String NOISE_PAGE = "/" + ArConstant.MODULE + "/activity/noise";

        String RELATION_PAGE = "/" + ArConstant.MODULE + "/activity/relation";

        /**
         * RN
         */
        String RN_PAGE = "/" + ArConstant.MODULE + "/activity/rn";
        /***
         * 子功能页
         */
        String SUB_FEATURES ="/" + ArConstant.MODULE + "/activity/subFeatures";

        /**
         * 震动
         */
        String VIBRATION_PAGE = "/" + ArConstant.MODULE + "/activity/vibration";

        /***
         * AR测量页
         */
        String AR_MEASURE_PAGE = "/"+ArConstant.MODULE +"/activity/armeasure";
    }

    public interface WebUrl {
        String VIP = "/h5/vip";
        String VIP_INFO = "/h5/vipinfo";
    }

    public interface ProtocolUrl {
        /**
         * These fields are set when ProtocolUrl is first used, so AppContext must already hold a
         * context by then.
         */
        String PRIVACY = AppContext.getContext().getString(R.string.url_privacy);
        String PRIVACY_SUMMARY = AppContext.getContext().getString(R.string.url_privacy_summary);
        String USER_PROTOCOL = AppContext.getContext().getString(R.string.url_user_protocol);
        String TEENAGER_PROTOCOL = AppContext.getContext().getString(R.string.url_teenager_protocol);
    }
}
