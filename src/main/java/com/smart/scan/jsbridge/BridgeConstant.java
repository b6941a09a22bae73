/*
 * Constants shared by the H5 bridge: visibility flags, page-close sources, field names of the
 * messages exchanged with the page, a storage name, method names for calls in each direction, and
 * response codes. Being compile-time constants, they are copied into every class that uses them,
 * so changing a value means recompiling those classes. The method and field strings must match,
 * character for character and case included, what the H5 page sends or expects.
 */
package com.smart.scan.jsbridge;

/**
 * H5交互JS桥常量
 */
public interface BridgeConstant {
    // 隐藏和显示 当前页面
    int IS_NOT_VISIBLE = 0;
    /**
     * The visibility states are only 0 and 1, so any other value matches neither constant.
     */
    int IS_VISIBLE = 1;
    // 关闭方式
    int BACK_FROM_SYSTEM = 0x01;
    int BACK_FROM_TITLE_BAR = 0x02;
    /**
     * The three close sources are distinct so a receiver can tell them apart.
     * BridgeWebActivity.onBackPressed passes BACK_FROM_SYSTEM to BridgeWebFragment.closePage when
     * a fragment is present.
     */
    int BACK_FROM_H5 = 0x03;

    // 和H5交互的数据字段名
    String HANDLER_NAME = "jsCallJavaAllInOne";
    /**
     * These keys name fields inside messages, while HANDLER_NAME above is a single handler name
     * rather than a field.
     */
    String FIELD_CODE = "code";
    String FIELD_METHOD = "method";
    String FIELD_PARAMS = "params";
    String FIELD_DATA = "data";
    String FIELD_VALUE = "value";
    String FIELD_URL = "url";
    String FIELD_NEED_INTERCEPT = "needIntercept";
    String FIELD_ENCRYPT_TEXT = "encryptText";
    // 明文的字符串
    String FIELD_PLAIN_TEXT = "plainText";

    String FIELD_KEY = "key";
    String FIELD_CONFIG = "config";

    //H5 下拉刷新 按钮背景颜色
    String FIELD_REFRESH_BALL_COLOR = "refreshBallColor";
    //H5 下拉刷新 背景颜色
    String FIELD_BG_REFRESH_COLOR = "bgRefreshColor";
    String FIELD_ENABLE_REFRESH = "enableRefresh";

    /**
     * The MMKV name below names a store, not a message field. The nested interfaces that follow
     * are implicitly public and static, and their constants are reached by qualifying with the
     * nested interface name.
     */
    String FIELD_DEEP_LINK = "deepLink";

    // MMKV 存储名
    String MMKV_BRIDGE_H5 = "BridgeH5";

    // JS 调用 Java 的方法
    interface MethodJsCallJava {
        // Javascript 调用方法名称
        // 判断本地方法是否可用
        String METHOD_CAN_I_USE = "jsx_canIUse";
        /**
         * 获取APP信息
         */
        String METHOD_GET_APP_INFO = "jsx_getAppInfo";
        /**
         * 获取设备数据
         */
        String METHOD_GET_DEVICE_DATA = "jsx_getDeviceData";
        /**
         * 页面统计用户行为使用的方法
         */
        String METHOD_STATISTICS = "jsx_statistics";
        /**
         * 打开其它App的方法
         */
        String METHOD_START_OTHER_APP = "jsx_startApp";

        /**
         * 返回，如果是根Web，则关闭当前页面。
         */
        String METHOD_GO_BACK = "jsx_goBack";

        /**
         * 关闭当前页面。
         */
        String METHOD_CLOSE_WINDOW = "jsx_closeWindow";

        /**
         * 关闭当前页面并打开新窗口
         */
        String METHOD_CLOSE_AND_NEW_WINDOW = "jsx_closeAndNewWindow";

        /**
         * 设置是否可以刷新。
         */
        String METHOD_SET_ENABLE_REFRESH = "jsx_setEnableRefresh";

        /**
         * 检查是否已经安装第三方App
         */
        String METHOD_QUERY_APP = "jsx_queryApp";

        /**
         * 打开 RN 页面
         */
        String METHOD_OPEN_RN_ACTIVITY = "jsx_openRNActivity";

        /**
         * 判断当前Web页面是否可见
         */
        String METHOD_IS_VISIBLE = "jsx_isVisible";
        /**
         * 跳转到登陆页
         */
        String METHOD_GO_TO_LOGIN = "jsx_goToLogin";

        /**
         * 获得用户当前的登录状态
         */
        String METHOD_GET_LOGIN_STATE = "jsx_getLoginState";


        /**
         * 获得用户基本信息
         */
        String METHOD_GET_USER_INFO = "jsx_getUserInfo";

        /**
         * 通过路由跳转页面。
         */
        String METHOD_GO_ROUTER = "jsx_goRouter";

        /**
         * 强制重新加载
         */
        String METHOD_FORCE_LOAD = "jsx_forceLoad";

        /**
         * 属性事件统计
         */
        String METHOD_STATISTICS_PROP_EVENT = "jsx_statisticsPropEvent";

        /**
         * 加密文本字符串
         */
        String METHOD_ENCRYPT_STRING = "jsx_encryptString";
        /**
         * 解密文本字符串
         */
        String METHOD_DECRYPT_STRING = "jsx_decryptString";

        /**
         * 保存H5页面的数据
         */
        String METHOD_SAVE_DATA = "jsx_saveData";
        /**
         * 获得当前H5页面保存的数据内容
         */
        String METHOD_GET_DATA = "jsx_getData";

        /**
         * 打开新页面，给予定制能力
         */
        String METHOD_START_COMMON_WEB_ACTIVITY = "jsx_startCommonWebActivity";

        /**
         * 支付成功通知
         */
        String METHOD_NOTIFY_PAY_SUCCESS = "jsx_notifyPaySuccess";

        /**
         * 打开或关闭原生返回按钮拦截
         */
        String METHOD_ON_NEED_INTERCEPT_BACK = "jsx_onNeedInterceptBack";

        /**
         * 使用 DeepLink 打开目标页面
         */
        String METHOD_OPEN_DEEP_LINK = "jsx_openDeepLink";
    }

    // Java 调用 JS 的方法
    interface MethodJavaCallJs {
        // Java调用JS方法名称
        // 设置可见性：0:不可见 1:可见
        String METHOD_ON_VISIBILITY_CHANGED = "jsx_onVisibilityChanged";
        // 登录状态更新接口
        String METHOD_ON_LOGIN_CHANGED = "jsx_onLoginChanged";
        // 用户信息更新的接口
        String METHOD_ON_USER_INFO_CHANGED = "jsx_onUserInfoChanged";
        // Web 页面下拉刷新回调
        String METHOD_ON_PULL_REFRESH = "jsx_onPullRefresh";
        // 页面暴露：每次页面暴露都会回调
        String METHOD_ON_PAGE_EXPOSED = "jsx_onPageExposed";
        // 初始化页面
        String METHOD_INIT_PAGE = "jsx_initPage";
        // 返回
        String METHOD_BACK_HANDLE = "jsx_backHandle";
    }

    // 响应码
    interface ResponseCode {
        //响应JS调用请求成功
        int CODE_SUCCESS = 200;
        //响应JS调用请求失败
        int CODE_ERROR = 400;
        //响应JS调用业务失败
        int CODE_BIZ_ERROR = 401;
        //响应JS调用请求失败，业务方法找不到
        int CODE_METHOD_NOT_FOUND = 404;
        //JS调用java时，传入参数错误
        int CODE_INVALID_PARAMS = -100;
    }
}
